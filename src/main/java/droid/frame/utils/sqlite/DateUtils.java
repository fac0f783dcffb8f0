/*
 * Builds SimpleDateFormat objects for the app's fixed date and time patterns and formats
 * millisecond times. Each getter makes a new formatter through getDateFormat, so no instance is
 * shared between callers.
 */
package droid.frame.utils.sqlite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式(每次返回新的 SimpleDateFormat, 线程安全)
 */
public class DateUtils {

	/** yyyy-MM-dd HH:mm:ss */
	public static String format(long time) {
		// time is in milliseconds since the epoch and is printed in the default time zone as
		// year-month-day hours:minutes:seconds.
		return getTimeYMDHMSFormat().format(new Date(time));
	}

	public static SimpleDateFormat getDateFormat(String pattern) {
		// A new instance on every call avoids sharing SimpleDateFormat, which is not thread-safe.
		// Locale.CHINA keeps the output the same on any device locale.
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/** yyyy-MM-dd */
	public static SimpleDateFormat getDateFormat() {
		return getDateFormat("yyyy-MM-dd");
	}

	/** yyyy-MM */
	public static SimpleDateFormat getDateYYYYMMFormat() {
		return getDateFormat("yyyy-MM");
	}

	/** MM-dd */
	public static SimpleDateFormat getDateMMDDFormat() {
		return getDateFormat("MM-dd");
	}

	/** HH:mm */
	public static SimpleDateFormat getTimeHHmmFormat() {
		return getDateFormat("HH:mm");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static SimpleDateFormat getTimeYMDHMSFormat() {
		return getDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
