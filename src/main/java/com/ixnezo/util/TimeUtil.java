package com.ixnezo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display forms of the server times ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"). Text that does
 * not parse is returned unchanged, null as "".
 */
public class TimeUtil {

	/** createTimeHM as "MM-dd HH:mm". */
	public static String getShowTime(String time) {
		return format(time, "MM-dd HH:mm");
	}

	/** "HH:mm" for today, "MM-dd" for other days. */
	public static String getHourMini(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		boolean today = now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(date);
	}

	/** "MM-dd HH:mm". */
	public static String getDateTimeMini(String time) {
		return format(time, "MM-dd HH:mm");
	}

	private static String format(String time, String pattern) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" };
		for (String p : patterns) {
			SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
			f.setLenient(false);
			try {
				return f.parse(time.trim());
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}
}
