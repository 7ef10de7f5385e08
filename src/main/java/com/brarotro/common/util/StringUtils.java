/*
 * Provides static string helpers for form checks, display masking and conversions. These cover
 * query-string parsing, length and character-class checks for card numbers, user names and
 * passwords, and regex checks for mobile numbers and login names. Other helpers mask phone,
 * account, ID and card numbers and names, reformat dates and convert cents to yuan. The helpers
 * are independent except where one calls another: isBankCardNum uses clearSpaces, isLoginPwd uses
 * checkComplex, formatUserName uses isMobileNumber and formatPhoneNum, and isRightLoginName uses
 * isEmailVaild. Several helpers do not guard against null input.
 */
package com.brarotro.common.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static final String EMPTY_STRING = "";

	/**
	 * Each &-separated part is split at its first "=". So "a=1&b=x=y&c" gives a to "1" and b to
	 * "x=y", and c is dropped. A later duplicate key overwrites an earlier one, and null input
	 * returns null rather than an empty map.
	 */
	public static Map<String, Object> getParameterMap(String data) {
		Map<String, Object> map = null;
		int idx = 0;
		if (data != null) {
			map = new HashMap<String, Object>();
			String[] params = data.split("&");
			for (int i = 0; i < params.length; i++) {
				if ((idx = params[i].indexOf("=")) >= 0) {
					map.put(params[i].substring(0, idx),
							params[i].substring(idx + 1));
				}
			}
		}
		return map;
	}

	/**
	 * true for 10 to 19 characters after spaces are removed; the characters themselves are not
	 * checked.
	 */
	public static boolean isBankCardNum(String aCardNum) {
		boolean isValid;
		String s = clearSpaces(aCardNum);
		isValid = (s == null) || (s.length() < 10) || (s.length() > 19);
		return !isValid;
	}

	public static boolean isUserName(String aString) {
		boolean isValid;
		int len = aString.length();
		// true when the length is 5 or less or 21 or more, that is, outside 6 to 20.
		isValid = (5 >= len) || (len >= 21) ? true : false;
		return isValid;
	}

	public static boolean isLoginPwd(String aString) {

		boolean isValid;
		int len = aString.length();
		// Length must be 6 to 16, and at least two character classes must be present: "abcdef"
		// fails with 1 and "abc123" passes with 2.
		isValid = (5 < len) && (len < 17);
		if (isValid) {
			if (checkComplex(aString) < 2) {
				isValid = false;
			}
		}

		return isValid;
	}

	/**
	 * 强制更换登录密码时，不需要check密码复杂度（因为jS输入控件已经判断过复杂度，所以有值就是符合过标准的密码）
	 * 
	 * @param aString
	 * @return
	 */
	public static boolean isLoginPwdLengthRight(String aString) {
		boolean isValid;
		int len = aString.length();
		isValid = (6 <= len) && (len <= 16);
		return isValid;
	}

	/**
	 * 检查密码只有字符,只有数字,字符数字混合
	 * 
	 * @param pwd
	 *            检测密码
	 * @return 返回一个int值 返回0:密码字符为空或者null 返回1:密码中只有字符或者只有数字
	 *         返回2:密码中既有字符又有数字
	 */
	public static int checkComplex(String pwd) {
		if (pwd == null) {
			return 0;
		}
		int length = pwd.length();
		int number = 0;
		int character = 0;
		int sign = 0;
		for (int i = 0; i <= length - 1; i++) {
			Character cc = Character.valueOf(pwd.charAt(i));
			boolean upper = Character.isUpperCase(cc.charValue());
			boolean lower = Character.isLowerCase(cc.charValue());
			boolean digit = Character.isDigit(cc.charValue());
			if (digit) {
				number++;
			} else if (upper || lower) {
				character++;
			} else {
				sign++;
			}
		}
		int times = 0;
		if (number > 0) {
			times++;
		}
		if (character > 0) {
			times++;
		}
		if (sign > 0) {
			times++;
		}
		return times;

	}

	public static boolean isVaild(int len) {
		// true when len is 1 or less or 17 or more.
		boolean isValid = (1 < len) && (len < 17);
		return !isValid;
	}

	public static boolean isChinesrChar(String str) {
		// Android's default charset is UTF-8, so any non-ASCII character makes the byte count
		// exceed the character count, not only Chinese ones.
		return (str.length() < str.getBytes().length);
	}

	public static boolean isEmailVaild(String aEmail) {
		// Accepts 6 to 20 word characters, 11 digits, or a name@domain form. The unescaped "."
		// matches any character, so "ab@cd-ef" also matches.
		Pattern pattern = Pattern
				.compile(
						"^\\w{6,20}$|^([0-9]{11})$|^1\\d{10}$|^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(.[a-zA-Z0-9_-])+",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(aEmail);
		return matcher.matches();
	}

	/**
	 * 判断手机号码是否 比较粗糙的检测
	 * 
	 * @param aTelNumber
	 *            手机号码字符串
	 * @return boolean类型。 true 表示符合手机号码的 格式 false 表示格式不正确。
	 */
	public static boolean isMobileNumber(String aTelNumber) {
		boolean isValid;
		if (aTelNumber == null) {
			isValid = false;
		} else {
			// Exactly 11 digits starting with 1.
			Pattern p = Pattern.compile("^1\\d{10}$");
			Matcher m = p.matcher(aTelNumber);
			isValid = m.matches();
		}
		return isValid;
	}

	public static boolean isEmpty(String aString) {
		// Whitespace-only input counts as empty, since trim removes characters up to U+0020.
		return ((aString == null) || EMPTY_STRING.equals(aString.trim()));
	}

	/**
	 * null 转为空串
	 */
	public static String makeSafe(String aString) {
		return aString == null ? EMPTY_STRING : aString;
	}

	public static boolean isNotEmpty(String aString) {
		return !isEmpty(aString);
	}

	public static boolean isInteger(String aString) {
		boolean isValid = false;
		try {
			// Values outside int range such as "2147483648" give false; a leading "+" is accepted.
			Integer.parseInt(aString);
			isValid = true;
		} catch (NumberFormatException e) {
		}
		return isValid;
	}

	public static boolean isDouble(String value) {
		boolean isValid = false;
		try {
			Double.parseDouble(value);
			// A parseable value must also contain ".": "1.0" gives true while "1" and "1e3" give
			// false.
			if (value.contains(".")) {
				isValid = true;
			}
		} catch (NumberFormatException e) {

		}
		return isValid;
	}
	/**
	 * 格式化 用户名
	 * 
	 * @param userName
	 * @return
	 */
	public static String formatUserName(String userName) {
		if (isMobileNumber(userName)) {
			return formatPhoneNum(userName);
		} else {
			return userName;
		}
	}

	/**
	 * 格式化 银行账号
	 * 
	 * @param account
	 * @return
	 */
	public static String formatAccountNo(String account) {
		// Keeps characters 0 to 2 and 7 to 10 and drops anything after the eleventh:
		// "12345678901234" gives "123****8901". Shorter input gives "".
		if (!TextUtils.isEmpty(account) && account.length() >= 11) {
			String first = account.substring(0, 3);
			String end = account.substring(7, 11);
			return first + "****" + end;
		} else
			return EMPTY_STRING;
	}

	/**
	 * 格式化手机号码
	 * 
	 * @param aPhoneNum
	 * @return
	 */
	public static String formatPhoneNum(String aPhoneNum) {
		// "13812345678" gives "138****5678"; input shorter than 11 characters gives "".
		if (!TextUtils.isEmpty(aPhoneNum) && aPhoneNum.length() >= 11) {
			String first = aPhoneNum.substring(0, 3);
			String end = aPhoneNum.substring(7, 11);
			return first + "****" + end;
		} else
			return EMPTY_STRING;
	}

	/**
	 * 格式化真实姓名
	 * 
	 * @param dt
	 * @return
	 */
	public static String formatRealName(String dt) {
		if (!TextUtils.isEmpty(dt)) {
			// Only the first character is replaced; null and "" are returned unchanged.
			dt = "*" + dt.substring(1);
		}
		return dt;
	}

	/**
	 * 格式化身份证号
	 * 
	 * @param dt
	 * @return
	 */
	public static String formatIdentity(String dt) {
		// Keeps the first three characters, then 14 asterisks, then everything from index 17
		// uppercased. Inputs shorter than 18 characters are returned as they are.
		if (dt != null && dt.length() >= 18) {
			String substring = dt.substring(17).toUpperCase();
			dt = dt.substring(0, 3) + "**************" + substring;
		}
		return dt;
	}

	/**
	 * 格式化银行卡
	 * 
	 * @param cardNo
	 * @return
	 */
	public static String formatCardNo(String cardNo) {
		// Keeps only the last four characters; shorter input is returned unchanged.
		if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
			return "****"
					+ cardNo.substring(cardNo.length() - 4, cardNo.length());
		}
		return cardNo;
	}

	/**
	 * 转换时间格式 为时间戳样式 yyyyMMddHHmmss
	 * 
	 * @param dt
	 * @return
	 */
	public static String formatDateStrToShortDateStr(String dt) {
		String s = "";
		try {
			if (dt != null && !"".equals(dt)) {
				SimpleDateFormat format1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Unparseable input yields "" through the catch, and null or "" also yield "".
				Date da = format1.parse(dt);
				SimpleDateFormat format2 = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				dt = format2.format(da);
				s = dt;
			} else {
				s = "";
			}

		} catch (ParseException e) {
			s = "";
		}
		return s;
	}

	/**
	 * 判断字符串是否都是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		int i = str.length();
		boolean isnumber = true;
		// Character.isDigit also accepts non-ASCII digits, and an empty string returns true.
		while (--i >= 0) {
			if (!Character.isDigit(str.charAt(i))) {
				isnumber = false;
				break;
			}
		}

		return isnumber;
	}

	/**
	 * 判断是否都是字母
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isLetter(String s) {

		boolean isLetter = true;

		// Only ASCII letters pass, and an empty string returns true.
		for (int i = 0; i < s.length(); i++)

		{

			if ((s.charAt(i) >= 'A' && s.charAt(i) <= 'Z')

			|| (s.charAt(i) >= 'a' && s.charAt(i) <= 'z')) {

				continue;

			}

			isLetter = false;

			break;

		}

		return isLetter;

	}

	/**
	 * 去空格
	 * 
	 * @param aString
	 * @return
	 */
	public static String clearSpaces(String aString) {
		// Removes only U+0020 spaces; tabs and other whitespace stay.
		return aString.replace(" ", "");
	}

	/**
	 * 分转元
	 * 
	 * @param amount
	 * @return
	 * @throws Exception
	 */
	public static String changeFen2Yuan(String amount) throws Exception {
		// Accepts an optional minus and digits only. Digits beyond long range make Long.valueOf
		// throw NumberFormatException.
		if (!amount.matches("\\-?[0-9]+")) {
			throw new Exception("金额格式有误");
		}
		// The division is exact: "12345" gives "123.45", "5" gives "0.05" and "100" gives "1".
		return BigDecimal.valueOf(Long.valueOf(amount).longValue())
				.divide(new BigDecimal(100)).toString();
	}

	/**
	 * 格式化开户行名称
	 * 
	 * @param panBankName
	 * @return
	 */
	public static String formatPanBankName(String panBankName) {
		// Names of nine or more characters are cut to nine plus "...", so a name of exactly nine
		// also gains the dots.
		if (panBankName.length() >= 9) {
			panBankName = panBankName.substring(0, 9) + "...";
		}
		return panBankName;
	}

	/**
	 * 判断用户名是否符合规范
	 * 
	 * @param nameStr
	 * @return
	 */
	public static boolean isRightLoginName(String nameStr) {
		// 6 to 20 word characters, or anything isEmailVaild accepts, which includes 11-digit
		// numbers.
		Pattern p = Pattern.compile("^\\w{6,20}$");
		Matcher m = p.matcher(nameStr);
		return m.matches() || isEmailVaild(nameStr);
	}
}
