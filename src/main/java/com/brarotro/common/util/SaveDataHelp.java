/*
 * Stores app settings in one SharedPreferences file, named by FILENAME and opened in mode 0,
 * through string, boolean and object helpers. Each helper opens the preferences anew, and each
 * write uses a synchronous commit. On top of the string helpers it keeps a list of device IDs in
 * five slots, KEY_UMPPOSID plus 0 to 4. Each slot value is stored as "id,yyMMddHHmm", so savePosID
 * can refresh a slot or evict the oldest by time, and readLastPosId can find the newest. Objects
 * are stored by Java serialization: bytesToHexString turns the bytes into an uppercase hex string,
 * and readObject turns it back through StringToBytes.
 */
package com.brarotro.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SaveDataHelp {

	private final static String FILENAME = "KeConfig";
	private final static String FILENAMEOLD = "UmpayWalletConfig";
	public final static String Key_isFirstLoading = "isFirstLoading12";
	public final static String Key_isFirstGuidLoading = "isFirstLoading12345";
	/**
	 * 是否为第一次启动APP
	 */
	public final static String KEY_ISFIRSTUSE = "is_FristUse";

	public final static String KEY_UMPUUID = "umpuuid";
	public final static String KEY_TIME_KEYUPDATE = "UmpTime";
	public final static String KEY_APP_CONFIG = "appConfig";
	public final static String KEY_UMPVER = "UmpnewestUmpVer";
	public final static String KEY_UMPSEQ = "UmpnewestUmpSeq";
	public final static String KEY_UPOPVER = "UmpnewestUpopVer";
	public final static String KEY_UPOPSEQ = "UmpnewestUpopSeq";
	public final static String KEY_UMPPOSID = "UmpPosId";
	public final static String KEY_UMPDEVICEID = "deviceId";
	public final static String KEY_TERMINALID = "UmpterminalId";

	public static void clearOldData() {
	}

	/**
	 * commit blocks until the value is written, so the caller waits for the disk write.
	 */
	public static void saveData(Context context, String key, String value) {
		SharedPreferences sharedata = context.getSharedPreferences(
				SaveDataHelp.FILENAME, 0);
		SharedPreferences.Editor sharedataeditor = sharedata.edit();
		sharedataeditor.putString(key, value);
		sharedataeditor.commit();
	}

	/**
	 * 保存一个设备号（本地维护一个最近的列表）
	 * @param context
	 * @param deviceId
	 */
	public static void savePosID(Context context, String deviceId) {
		// A null ID leaves every slot unchanged.
		if(deviceId!=null){
			String posId = null;
			String key = null;
			String readData = null;
			int record = 0;
			// Starting at Long.MAX_VALUE makes the first filled slot always the first eviction
			// candidate.
			long time = Long.MAX_VALUE;
			// Slots are scanned in order. A slot already holding this ID is refreshed in place
			// with a new time. Otherwise the first empty slot ends the scan, or, when all five are
			// full, the slot with the smallest time wins. Example: full slots with times 5, 3, 9,
			// 4, 7 evict slot 1.
			for (int i = 0; i < 5; i++) {
				key = SaveDataHelp.KEY_UMPPOSID + i;
				readData = readData(context, key);
				// A missing key reads as "", and deleteTimeFromVaule also gives "" for a value
				// with no comma, so both cases count as a free slot.
				posId = deleteTimeFromVaule(readData);
				if(deviceId.equals(posId)){
					UmpLog.i("SaveDataHelp", "保存设备号" + deviceId);
					saveData(context, key, addTimeToValue(deviceId));
					return;
				}
				if (TextUtils.isEmpty(posId)) {
					record = i;
					break;
				}else{
					// yyMMddHHmm 超出 int 范围，用 long 比较
					long saveTime = Long.parseLong(getTimeFromVaule(readData));
					if(saveTime < time){
						record = i;
						time = saveTime;
					}					
				}
			}
			// record is either the first free slot or the oldest full slot; it stays 0 only if
			// slot 0 was one of those.
			key = SaveDataHelp.KEY_UMPPOSID + record;
			UmpLog.i("SaveDataHelp", "保存设备号" + deviceId);
			saveData(context, key, addTimeToValue(deviceId));
		}
	}
	/**
	 * Returns five IDs with the time stripped, "" for empty slots.
	 */
	public static String[] readAllPosId(Context context) {
		String [] posIds = new String[5];
		for(int i = 0 ;i< posIds.length ;i++){
			String readData = readData(context, SaveDataHelp.KEY_UMPPOSID + i);
			posIds[i] = deleteTimeFromVaule(readData);
		}
		return posIds;
	}
	/**
	 * Returns the five raw "id,time" values, "" for empty slots.
	 */
	public static String[] readAllPosIdAndTime(Context context) {
		String [] posIds = new String[5];
		for(int i = 0 ;i< posIds.length ;i++){
			String readData = readData(context, SaveDataHelp.KEY_UMPPOSID + i);
			posIds[i] = readData;
		}
		return posIds;
	}
	/**
	 * 读取最近一个设备号
	 * @param context
	 * @return
	 */
	public static String readLastPosId(Context context) {
		// The slot with the largest time wins, and the strict comparison keeps the lower slot on
		// ties. When no slot has a time, record stays 0 and slot 0's ID, possibly "", is returned.
		String [] posIdAndTimes = readAllPosIdAndTime(context);
		long time = 0;
		int record = 0;
		for(int i = 0 ;i < posIdAndTimes.length ;i++){
			String timeFromVaule = getTimeFromVaule(posIdAndTimes[i]);
			if(!TextUtils.isEmpty(timeFromVaule)){
				long saveTime = Long.parseLong(timeFromVaule);
				if(time <saveTime){
					time = saveTime;
					record = i;
				}	
			}
		}
		return deleteTimeFromVaule(posIdAndTimes[record]);
	}

	private static String addTimeToValue(String deviceId) {
		Calendar calendar = Calendar.getInstance();
		Date d = calendar.getTime();
		// The ten-digit stamp has minute resolution, so two saves in the same minute tie.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
		String timeStr = sdf.format(d);
		return deviceId+","+timeStr;
	}
	/**
	 * Returns the text after the first comma, or "" when there is no comma.
	 */
	public static String getTimeFromVaule(String value){
		int indexOf = value.indexOf(",");
		if(indexOf<0) return "";
		return value.substring(indexOf+1,value.length());
	}

	/**
	 * Returns the text before the first comma; a value without a comma gives "", not the whole
	 * value.
	 */
	public static String deleteTimeFromVaule(String value) {
		int indexOf = value.indexOf(",");
		if(indexOf<0) return "";
		return value.substring(0,indexOf);
	}

	/**
	 * Returns "" rather than null when the key is absent.
	 */
	public static String readData(Context context, String key) {
		SharedPreferences sharedata = context.getSharedPreferences(
				SaveDataHelp.FILENAME, 0);
		String result = "";
		if (sharedata.contains(key))
			result = sharedata.getString(key, "");
		return result;
	}

	public static boolean readBooleanData(Context context, String key,
			boolean defVaule) {
		SharedPreferences sharedata = context.getSharedPreferences(
				SaveDataHelp.FILENAME, 0);
		boolean result = defVaule;
		if (sharedata.contains(key))
			result = sharedata.getBoolean(key, defVaule);
		return result;
	}

	public static void saveBooleanData(Context context, String key, boolean value) {
		SharedPreferences sharedata = context.getSharedPreferences(
				SaveDataHelp.FILENAME, 0);
		SharedPreferences.Editor sharedataeditor = sharedata.edit();
		sharedataeditor.putBoolean(key, value);
		sharedataeditor.commit();
	}

	/**
	 * 保存Object
	 * 
	 * @param key
	 * @param obj
	 */
	public static void saveObject(Context context, String key, Object obj) {
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					SaveDataHelp.FILENAME, 0);
			SharedPreferences.Editor sharedataeditor = sharedata.edit();
			// 先将序列化结果写到byte缓存中，其实就分配一个内存空间
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bos);
			// 将对象序列化写入byte缓存
			os.writeObject(obj);
			// The stored text is hex, two uppercase characters per serialized byte.
			String objbase64 = bytesToHexString(bos.toByteArray());
			sharedataeditor.putString(key, objbase64);
			sharedataeditor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("", "保存obj失败");
		}
	}

	/**
	 * null gives null and an empty array gives "". Masking with 0xFF makes negative bytes print as
	 * two digits: -1 gives "FF", and 10 gives "A", padded to "0A".
	 */
	public static String bytesToHexString(byte[] bArray) {
		String sReturn = null;
		if (bArray == null) {
			sReturn = null;
		} else if (bArray.length == 0) {
			sReturn = "";
		} else {
			StringBuffer sb = new StringBuffer(bArray.length);
			String sTemp;
			for (int i = 0; i < bArray.length; i++) {
				sTemp = Integer.toHexString(0xFF & bArray[i]);
				if (sTemp.length() < 2)
					sb.append(0);
				sb.append(sTemp.toUpperCase());
			}
			sReturn = sb.toString();
		}
		return sReturn;
	}

	/**
	 * 读取object
	 * 
	 * @param key
	 * @return
	 */
	public static Object readObject(Context context, String key) {
		// null is returned for a missing key, an empty value or any deserialization failure, so
		// callers cannot tell these cases apart.
		Object obj = null;
		try {
			ByteArrayInputStream bis;
			ObjectInputStream is = null;
			SharedPreferences sharedata = context.getSharedPreferences(
					SaveDataHelp.FILENAME, 0);
			if (sharedata.contains(key)) {
				String objstr = sharedata.getString(key, "");
				if (!TextUtils.isEmpty(objstr)) {
					byte[] base64 = StringToBytes(objstr);
					// 将字节数组转换为ByteArrayInputStream
					bis = new ByteArrayInputStream(base64);
					is = new ObjectInputStream(bis);
					// 将流序列化成对象
					obj = is.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * The input is uppercased and trimmed first. An odd length or any non-hex character returns
	 * null. Example: "0A" gives 0*16+10=10, and "FF" gives 255, which casts to byte -1.
	 */
	public static byte[] StringToBytes(String data) {
		String hexString = data.toUpperCase().trim();
		if (hexString.length() % 2 != 0) {
			return null;
		}

		byte[] retData = new byte[hexString.length() / 2];

		for (int i = 0; i < hexString.length(); i++) {
			int int_ch; // 两位16进制数转化后的10进制数
			char hex_char1 = hexString.charAt(i); // //两位16进制数中的第一位(高位*16)
			int int_ch3;
			if (hex_char1 >= '0' && hex_char1 <= '9')
				int_ch3 = (hex_char1 - 48) * 16; // // 0 的Ascll - 48
			else if (hex_char1 >= 'A' && hex_char1 <= 'F')
				int_ch3 = (hex_char1 - 55) * 16; // // A 的Ascll - 65
			else
				return null;
			// i advances twice per pass, so i/2 after the second step is the pair's index; for
			// example, i=3 writes retData[1].
			i++;
			char hex_char2 = hexString.charAt(i); // /两位16进制数中的第二位(低位)
			int int_ch4;
			if (hex_char2 >= '0' && hex_char2 <= '9')
				int_ch4 = (hex_char2 - 48); // // 0 的Ascll - 48
			else if (hex_char2 >= 'A' && hex_char2 <= 'F')
				int_ch4 = hex_char2 - 55; // // A 的Ascll - 65
			else
				return null;
			int_ch = int_ch3 + int_ch4;
			retData[i / 2] = (byte) int_ch;// 将转化后的数放入Byte里
		}
		return retData;
	}
}
