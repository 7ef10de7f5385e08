package app.sydalia.com.lessionadd.contact;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * 读取手机通讯录（联系人提供者里的电话号码），每个号码一个联系人。
 */
public class UmpContact {

	public interface GetPhoneContactsLisenter {
		void onGetPhoneContects(ArrayList<UmpContactItem> mContacts);
	}

	/**
	 * Reads the phone book on the calling thread and hands the list to the listener. A phone book
	 * that cannot be read gives an empty list.
	 */
	public static void getPhoneContacts(Activity ctx, GetPhoneContactsLisenter lisenter) {
		ArrayList<UmpContactItem> contacts = new ArrayList<UmpContactItem>();
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				String phone = cursor.getString(1);
				if (name != null && phone != null) {
					contacts.add(new UmpContactItem(name, phone.replace(" ", "").replace("-", "")));
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		lisenter.onGetPhoneContects(contacts);
	}
}
