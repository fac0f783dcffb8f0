/*
 * Factory methods that each build a fresh SimpleDateFormat for one fixed pattern with the Chinese
 * locale. Callers can format on any thread because no instance is shared.
 */
package com.obsavio.take.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式. 每次返回新的实例, SimpleDateFormat 不是线程安全的.
 */
public class DateUtils {

	/** yyyy-MM-dd HH:mm:ss */
	public static DateFormat getTimeYMDHMSFormat() {
		// Uses the device's default time zone; HH is the 24-hour clock, so 3:05 pm prints as
		// 15:05.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	}

	/** HH:mm */
	public static DateFormat getTimeHHmmFormat() {
		return new SimpleDateFormat("HH:mm", Locale.CHINA);
	}

	/** yyyy.MM.dd, 与日期选择界面显示的格式一致 */
	public static DateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
	}

	/** yyyy.MM */
	public static DateFormat getDateYYYYMMFormat() {
		return new SimpleDateFormat("yyyy.MM", Locale.CHINA);
	}

	/** MM.dd */
	public static DateFormat getDateMMDDFormat() {
		return new SimpleDateFormat("MM.dd", Locale.CHINA);
	}
}
