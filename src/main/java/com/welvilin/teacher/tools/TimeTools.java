/*
 * Builds, parses and reformats 12-digit yyyyMMddHHmm timestamps in the default time zone and
 * locale. It also works out weekday numbers, week starts and month or year boundaries from the
 * current clock. The week-relative methods share one recipe: take today, step a Sunday back to
 * Saturday, set the weekday to Monday, then add seven days per week offset. Week 0 is therefore
 * the current Monday-to-Sunday week, and negative offsets go back. Methods taking a timestamp
 * string parse it with the same pattern; on a ParseException they print the stack trace and return
 * a fallback (null, 0, empty string or the input) that differs per method, so callers must check.
 */
package com.welvilin.teacher.tools;

import android.util.Log;

import com.welvilin.teacher.view.TimeTableModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTools {
	private static String TAG = "TimeTools";
	/**
	 * Days stepped per unit of the week offset, counted from the anchoring Monday.
	 */
	private static int DAYS_OF_WEEK = 7;

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public static String getCurrentDay() {
		Date date = new Date();// 获取当前时间
		// Minute precision, 12 digits: the same layout every parsing method here expects.
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(date);
		return time;
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public static String getCurrentSimpleDay() {
		Date date = new Date();// 获取当前时间
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMdd");
		String time = sdformat.format(date);
		return time;
	}

	public static int getCurrentDayOfWeek() {
		Date date = new Date();
		int day = date.getDay();
		// Date.getDay counts Sunday as 0 through Saturday as 6; mapping 0 to 7 yields Monday 1
		// through Sunday 7, the numbering getDayOfWeek(String) and getXingqi also use.
		if (day == 0)
			day = 7;
		Log.i(TAG, "getCurrentDayOfWeek=" + day);
		return day;
	}

	public static int getCurrentHour() {
		Date date = new Date();
		int hour = date.getHours();
		return hour;
	}

	public static String getCurrentDayOfMonth() {
		Date date = new Date();
		String day = String.valueOf(date.getDate());
		return day;
	}

	public static String getCurrentMonth() {
		Date date = new Date();
		// Date.getMonth is zero-based, so 1 is added to give 1 to 12.
		String month = String.valueOf(date.getMonth() + 1);
		return month;
	}

	public static String getCurrentYear() {
		Date date = new Date();
		// Date.getYear counts from 1900.
		String year = String.valueOf(date.getYear() + 1900);
		return year;
	}

	public static String getCurrentWeekStart(int week) {
		Calendar calendar = Calendar.getInstance();
		// Stepping a Sunday back to Saturday keeps it in the week that ends on it. Where the
		// locale's week starts on Sunday, setting Monday on a Sunday would otherwise move forward
		// to the next day.
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, -1); // 如果是周日则减1
		}
		// Value 2 is Calendar.MONDAY; the hour and minute stay as now, and the substring below
		// discards them.
		calendar.set(Calendar.DAY_OF_WEEK, 2); // 周一
		calendar.add(Calendar.DATE, DAYS_OF_WEEK * week);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		// Keeps yyyyMMdd and appends 0000, giving that Monday at midnight; e.g. week -1 called on
		// a Wednesday gives the previous week's Monday at 0000.
		return time.substring(0, 8) + "0000";
	}

	/**
	 * week picks the month and year through its Monday; day is a day of that month, or of the next
	 * one when the week runs past the month's end. Returns yyyyMMdd with no time part.
	 */
	public static String getCurrentWeekSelected(int week, int day) {
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, -1); // 如果是周日则减1
		}
		calendar.set(Calendar.DAY_OF_WEEK, 2); // 周一
		calendar.add(Calendar.DATE, DAYS_OF_WEEK * week);
		// With Monday on the 29th the threshold is 23, so day 2 advances the month and the result
		// is the 2nd of the next month, while 29 to 31 stay in the current one. A December week
		// rolls the year too.
		if (day < calendar.get(Calendar.DATE) - 6) calendar.add(Calendar.MONTH, 1); // a day of this week in the next month
		calendar.set(Calendar.DATE, day);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8);
	}

	public static String getNextWeekStart(int week) {
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, -1); // 如果是周日则减1
		}
		calendar.set(Calendar.DAY_OF_WEEK, 2); // 周一
		// One week past getCurrentWeekStart(week), so the two return consecutive Mondays at 0000.
		calendar.add(Calendar.DATE, DAYS_OF_WEEK * (week + 1));
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	public static String getTodayStart() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	public static String getTomorrowStart() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	/**
	 * Same result as getCurrentWeekStart(0).
	 */
	public static String getCurrentWeekStart() {
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, -1); // 如果是周日则减1
		}
		calendar.set(Calendar.DAY_OF_WEEK, 2); // 周一
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	/**
	 * Same result as getNextWeekStart(0) or getCurrentWeekStart(1).
	 */
	public static String getNextWeekStart() {
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, -1); // 如果是周日则减1
		}
		calendar.set(Calendar.DAY_OF_WEEK, 2); // 周一
		calendar.add(Calendar.DATE, DAYS_OF_WEEK);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	public static String getCurrentMonthStart() {
		Date date = new Date();// 获取当前时间
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(date);
		// Built by slicing the string: yyyyMM from now, then day 01 and time 0000.
		return time.substring(0, 6) + "010000";
	}

	public static String getNextMonthStart() {
		Calendar calendar = Calendar.getInstance();
		// Adding a month from the 31st lands on the next month's last day, and setting DATE to 1
		// then gives its first; December rolls into January of the next year.
		calendar.add(calendar.MONTH, 1);// 月份加1
		calendar.set(Calendar.DATE, 1);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	public static String getCurrentMonthEnd() {
		Calendar calendar = Calendar.getInstance();
		// getActualMaximum gives 28 to 31 for the current month; the result is the start (0000) of
		// that last day, not its end.
		calendar.set(Calendar.DATE, calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	public static String getCurrentYearStart() {
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_YEAR 1 is January 1 of the current year.
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	public static String getNextYearStart() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		calendar.add(calendar.YEAR, 1);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time.substring(0, 8) + "0000";
	}

	// 获取当前排课日月
	public static String getDayOfMonth(TimeTableModel course) {
		// Characters 6 and 7 are the dd of the start time, so getStarttime must return at least 8
		// characters.
		String time = course.getStarttime().substring(6, 8);
		// Only a leading zero triggers the replace: 05 becomes 5, while 10, 20 and 30 pass through
		// unchanged.
		if (time.startsWith("0"))
			time = time.replace("0", "");
		return time;
	}

	public static String getMondayOfMonth(TimeTableModel course) {
		String time = null;
		String strDate = course.getStarttime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(strDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// A course on Sunday reports the month of the Monday six days earlier, just as the
			// week methods anchor it.
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				calendar.add(Calendar.DATE, -1); // 如果是周日则减1
			}
			calendar.set(Calendar.DAY_OF_WEEK, 2); // 周一

			// Calendar.MONTH is zero-based; the result is 1 to 12 as text, or null if the start
			// time doesn't parse. A course on the 2nd whose Monday fell on the previous month's
			// 31st reports the previous month.
			time = String.valueOf(calendar.get(calendar.MONTH) + 1);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	// 得到某周周一的月
	public static String getMondayOfMonth(int week) {

		String time = null;
		// getCurrentWeekStart already lands on Monday at 0000, so this parses it straight back and
		// reads its month.
		String strDate = TimeTools.getCurrentWeekStart(week);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(strDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			time = String.valueOf(calendar.get(calendar.MONTH) + 1);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	// 根据周获得年月
	public static String getYearMonthByWeek(int week) {

		String time = null;
		String strDate = TimeTools.getCurrentWeekStart(week);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(strDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// Year, then 年, then the month without zero padding, then 月; e.g. month index 2
			// becomes 3.
			time = calendar.get(calendar.YEAR)
					+ "年"
					+ String.valueOf(calendar.get(calendar.MONTH) + 1) + "月";

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getDayOfWeek(int week, int day) {
		String time = null;
		String strDate = TimeTools.getCurrentWeekStart(week);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(strDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// day is an offset from that Monday, with 0 for Monday and 6 for Sunday; e.g. Monday
			// the 30th of a 30-day month plus 2 gives "2", unpadded.
			calendar.add(Calendar.DATE, day);

			time = String.valueOf(calendar.get(calendar.DATE));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getDate(int week, int day, int hour) {
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, -1); // 如果是周日则减1
		}
		calendar.set(Calendar.DAY_OF_WEEK, 2); // 周一
		// Hour and minute are set on the Monday before both offsets are added. getDate(0, 2, 14)
		// is this week's Wednesday at 1400; seconds are dropped by the format.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.add(Calendar.DATE, DAYS_OF_WEEK * week);
		calendar.add(Calendar.DATE, day);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time;
	}

	public static String getDate(int week, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, -1); // 如果是周日则减1
		}
		calendar.set(Calendar.DAY_OF_WEEK, 2); // 周一
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		// Same as the three-argument getDate, with an explicit minute instead of 0.
		calendar.set(Calendar.MINUTE, minute);
		calendar.add(Calendar.DATE, DAYS_OF_WEEK * week);
		calendar.add(Calendar.DATE, day);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time;
	}

	public static Date string2Date(String time) {
		Date date = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			// Stays null when the text doesn't match the pattern.
			date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	public static String getWeekid(String time) {
		String weekid = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// E puts the locale's short weekday directly against HH:mm with no separator, e.g.
			// Mon09:30 in an English locale; null on parse failure.
			SimpleDateFormat sdformat = new SimpleDateFormat("EHH:mm");
			weekid = sdformat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "weekid=" + weekid);
		return weekid;
	}

	public static String timeFormate(String time) {
		String timeFormate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			SimpleDateFormat sdformat = new SimpleDateFormat(
					"yyyy年MM月dd日 E HH:mm");
			timeFormate = sdformat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "timeFormate=" + timeFormate);
		return timeFormate;
	}

	// 这里传入时间从新创建时间格式
	public static String getFormatString(Date time) {
		// Starts empty so that any exception caught below still returns a string rather than null.
		String timeFormate = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);
			SimpleDateFormat sdformat = new SimpleDateFormat(
					"yyyy年MM月dd日 HH:mm");
			timeFormate = sdformat.format(calendar.getTime());

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "timeFormate=" + timeFormate);
		return timeFormate;
	}

	public static String timeFormate1(String time) {
		String timeFormate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// The leading " - " and the trailing space are part of the output, e.g. 0930 gives " -
			// 09:30 ".
			SimpleDateFormat sdformat = new SimpleDateFormat(" - HH:mm ");
			timeFormate = sdformat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "timeFormate=" + timeFormate);
		return timeFormate;
	}

	public static String timeFormate2(String time) {
		String timeFormate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			SimpleDateFormat sdformat = new SimpleDateFormat(
					"yyyy年MM月dd日 下E HH:mm");
			timeFormate = sdformat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "timeFormate=" + timeFormate);
		return timeFormate;
	}

	public static String timeFormate3(String time) {
		String timeFormate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			timeFormate = sdformat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "timeFormate=" + timeFormate);
		return timeFormate;
	}

	public static String timeFormate4(String time) {
		String timeFormate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy.MM.dd");
			timeFormate = sdformat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "timeFormate=" + timeFormate);
		return timeFormate;
	}

	public static String timeFormate5(String time) {
		String timeFormate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// The trailing space is part of the output.
			SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm ");
			timeFormate = sdformat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "timeFormate=" + timeFormate);
		return timeFormate;
	}

	public static double time2Hour(String time) {
		double hour = 0.0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// Fractional hours: 0930 gives 9 + 30/60 = 9.5. A parse failure returns 0.0, the same
			// as midnight.
			hour = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE)/60.0;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hour;
	}
	
	public static int getDayOfWeek(String time) {
		int weekday = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// Calendar numbers Sunday 1 through Saturday 7. Subtracting 1 gives Monday 1 to
			// Saturday 6, and Sunday is set to 7 separately; 0 means the time didn't parse.
			if (calendar.get(calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				weekday = 7;
			} else {
				weekday = calendar.get(calendar.DAY_OF_WEEK) - 1;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return weekday;
	}

	public static String getWeekString(String time) {
		String s = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			date = calendar.getTime();

			// EEEE gives the full weekday name in the default locale; empty string on parse
			// failure.
			SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
			s = dateFm.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	public static String getTime(int year, int month, int day, int hour,
			int minute) {
		Calendar calendar = Calendar.getInstance();
		// month is zero-based as Calendar expects, with 0 for January. Seconds keep their current
		// values but the format drops them. The lenient Calendar rolls out-of-range values, e.g.
		// minute 75 becomes the next hour plus 15.
		calendar.set(year, month, day, hour, minute);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time;
	}

	public static String getTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time;
	}

	public static String getWeekOfTime(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Same zero-based month; the time is set to midnight and formatted with the short weekday.
		calendar.set(year, month, day, 0, 0);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy年MM月dd日 E");
		String time = sdformat.format(calendar.getTime());
		return time;
	}

	public static String getTimeMinutesLater(int minute) {
		Calendar calendar = Calendar.getInstance();
		// A negative count gives an earlier time.
		calendar.add(Calendar.MINUTE, minute);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String time = sdformat.format(calendar.getTime());
		return time;
	}

	public static String getTimeHourLater(String time, int hour) {
		String newtime = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Returns null on parse failure, unlike getTimeLater, which returns its input
			// unchanged.
			calendar.add(Calendar.HOUR_OF_DAY, hour);
			date = calendar.getTime();
			newtime = simpleDateFormat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return newtime;
	}

	public static long getTimeFromNow(String time) {
		long diff = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Calendar calendar1 = Calendar.getInstance();
			// Positive when time is in the future. The parsed time has zero seconds, so the
			// difference includes the current seconds and milliseconds; 0 on failure looks the
			// same as now.
			diff = calendar.getTimeInMillis() - calendar1.getTimeInMillis();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}

	public static String getTimeLater(String time, int hour) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.HOUR shifts by whole hours like HOUR_OF_DAY; on parse failure, time keeps
			// the caller's value.
			calendar.add(Calendar.HOUR, hour);
			time = simpleDateFormat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static long getTimeInMillis(String time) {
		long diff = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Epoch milliseconds for that minute in the default time zone; 0 on parse failure.
			diff = calendar.getTimeInMillis();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
	
	public static String getTimeInNextWeek(String lasttime) {
		String time = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmm");
		try {
			Date date = simpleDateFormat.parse(lasttime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Adding 7 to DAY_OF_YEAR rolls into the next month or year and keeps the time of day.
			calendar.add(Calendar.DAY_OF_YEAR, 7);
			time = simpleDateFormat.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getXingqi(int num) {
		String xingqi = "周一";
		// 1 to 7 map Monday to Sunday, matching getDayOfWeek(String). Any other value, including 0
		// from a failed parse, keeps the initial label, the one for 1.
		switch (num) {
		case 1:
			xingqi = "周一";
			break;
		case 2:
			xingqi = "周二";
			break;
		case 3:
			xingqi = "周三";
			break;
		case 4:
			xingqi = "周四";
			break;
		case 5:
			xingqi = "周五";
			break;
		case 6:
			xingqi = "周六";
			break;
		case 7:
			xingqi = "周日";
			break;
		}
		return xingqi;
	}
}
