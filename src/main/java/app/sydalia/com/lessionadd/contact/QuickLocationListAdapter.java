/*
 * Binds a pinyin-ordered list of UmpContactItem entries into rows that show a name, a phone number
 * and an add button. getView reuses rows through a ViewHolder stored in the view's tag. It then
 * calls hasAddCon, which checks the static FragmentFour.headList, to decide whether the button
 * reads 已添加 (grey, with no listener) or 添加. A 添加 click builds a ContactInfo and passes it to the
 * hosting AddContactActivity. setNoButton hides the button on rows bound after it is called.
 */
package app.sydalia.com.lessionadd.contact;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.sydalia.com.lessionadd.AddContactActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.frg.FragmentFour;

import com.brarotro.common.util.GlobalUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickLocationListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * The caller's list is kept by reference; getView reads it by position and compares each
	 * item's first pinyin character with the one before it.
	 */
	private final ArrayList<UmpContactItem> arrayList_pinyinOrder;
	private final Context context;
	private LayoutInflater layoutInflater;
	private String key = "";
	private int index=0;
	public final class ViewHolder {
		public TextView nameTextView;
		public TextView firstCharHintTextView;
		public Button btn;
	}

	public QuickLocationListAdapter(Activity quickLocationMainActivity, ArrayList<UmpContactItem> arrayList_pinyinOrder,
			View.OnClickListener onclick) {
		context = quickLocationMainActivity;
		this.arrayList_pinyinOrder = arrayList_pinyinOrder;
		this.onClickListener = onclick;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return arrayList_pinyinOrder == null ? 0 : arrayList_pinyinOrder.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList_pinyinOrder == null ? null : arrayList_pinyinOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		
		if (convertView == null) {
			// A row is inflated only when there is no recycled view; the holder then caches the
			// child views so later binds skip those lookups.
			convertView = View.inflate(context, R.layout.list_item, null);
			holder = new ViewHolder();
			holder.firstCharHintTextView = (TextView) convertView.findViewById(R.id.text_first_char_hint);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.text_website_name);
			holder.btn = (Button) convertView.findViewById(R.id.addBtn);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The phone TextView is not kept in the holder, so it is looked up again on every bind.
		TextView phoneTv = (TextView) convertView.findViewById(R.id.text_website_phoneNum);
		UmpContactItem umpContactItem = arrayList_pinyinOrder.get(position);
		holder.nameTextView.setText(umpContactItem.getName());

		// 添加按钮
		if (isNoButton) {
			// When isNoButton is set, the button is hidden on every row.
			holder.btn.setVisibility(View.GONE);
		} else {
			//判断这个人是否被添加了
			if(hasAddCon(umpContactItem)){				
				// A contact that is already added shows 已添加 on a grey background and loses its
				// click listener, so this row cannot start a second add.
				holder.btn.setText("已添加");
				holder.btn.setBackgroundColor(context.getResources().getColor(R.color.huiBtnBack));
				holder.btn.setOnClickListener(null);
			}else{
				// The button carries the item in its tag, so the listener reads the row's current
				// item from the clicked view; a recycled button gets a fresh tag here on each
				// bind.
				holder.btn.setTag(umpContactItem);
				System.out.println("设置为添加");
				holder.btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						System.out.println("添加点击了");
				        UmpContactItem umpContactItem = (UmpContactItem) v.getTag();
				        ContactInfo d = new ContactInfo();
				        // Only the name and phone are copied into the ContactInfo. The context
				        // given to the constructor must be an AddContactActivity, or this cast
				        // throws ClassCastException.
				        d.contact_name = umpContactItem.getName();
				        d.contact_phone = umpContactItem.getPhoneNum();
						((AddContactActivity) context).addContactOp(d, umpContactItem);
					}
				});
				holder.btn.setText("添加");
				holder.btn.setBackgroundColor(context.getResources().getColor(R.color.colorblue));
			}
		}

		phoneTv.setText(umpContactItem.getPhoneNum());

		char previewChar;
		// The previous item's first pinyin letter is the reference; row 0 uses a space, which is
		// never a letter.
		int previewIdx = position - 1;
		if (previewIdx >= 0) {
			previewChar = arrayList_pinyinOrder.get(previewIdx).getPinYin().charAt(0);
		} else {
			previewChar = ' ';
		}

		// An empty pinyin string makes charAt(0) throw StringIndexOutOfBoundsException, and the
		// bind fails.
		char currentChar = umpContactItem.getPinYin().charAt(0);

		previewChar = Character.toUpperCase(previewChar);
		currentChar = Character.toUpperCase(currentChar);

		// Example: 'li' followed by 'Wang' compares L with W; W is a letter, so the hint text
		// becomes W. After 'Z', a '#' start gives *, which marks the step from letters to other
		// characters.
		if (currentChar != previewChar) {

			if (isWord(currentChar)) {
				if (position != 0) {
					holder.firstCharHintTextView.setVisibility(View.VISIBLE);
				} else {
					holder.firstCharHintTextView.setVisibility(View.GONE);
				}
				holder.firstCharHintTextView.setText(String.valueOf(currentChar));
			} else if (isWord(previewChar)) {

				holder.firstCharHintTextView.setVisibility(View.VISIBLE);
				holder.firstCharHintTextView.setText("*");
			} else {
				holder.firstCharHintTextView.setVisibility(View.GONE);
			}

		} else {
			holder.firstCharHintTextView.setVisibility(View.GONE);
		}
		

		// This call hides the hint no matter what the branches above chose; only the text they set
		// remains.
		holder.firstCharHintTextView.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Returns true when the item is flagged isChooesed, or when its name equals the contact_name
	 * of any headList entry. Matching is by name only, so two contacts with the same name both
	 * read as added, and a null name never matches.
	 */
	private boolean hasAddCon(UmpContactItem umpContactItem) {
		ArrayList<ContactInfo> headList = FragmentFour.headList;
		if (umpContactItem.isChooesed) {
			System.out.println("已经批量添加过了");
			return true;
		}
		if (GlobalUtil.isListEmpty(headList)) {
			return false;			
		}
		for (int i = 0; i < headList.size(); i++) {
			ContactInfo o = headList.get(i);
			if (umpContactItem.getName()!=null&&umpContactItem.getName().equals(o.contact_name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 *            监听的接口
	 */
	private View.OnClickListener onClickListener;

	@Override
	public void onClick(View v) {
		// Does the same steps as the per-row listener; the clicked view's tag must hold an
		// UmpContactItem and the context must be an AddContactActivity.
		System.out.println("添加点击了");
		UmpContactItem umpContactItem = (UmpContactItem) v.getTag();
		ContactInfo d = new ContactInfo();
		d.contact_name = umpContactItem.getName();
		d.contact_phone = umpContactItem.getPhoneNum();
		((AddContactActivity) context).addContactOp(d, umpContactItem);
	}

	/**
	 * 
	 *            是否有按钮
	 */
	public boolean isNoButton;

	public void setNoButton(boolean isNoButton) {
		this.isNoButton = isNoButton;
	}

	/**
	 * Tests one character against ASCII letters, so 'w' and 'W' match while '张', '#' and ' ' do
	 * not; the pattern is compiled again on each call.
	 */
	public boolean isWord(char c) {
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		Matcher isNum = pattern.matcher(String.valueOf(c));
		return isNum.matches();
	}
}
