/*
 * String helpers for emptiness checks, whitespace stripping, number formatting, phone and ID
 * patterns, and live spacing of typed digits. The two format methods strip whitespace first,
 * rebuild the text with spaces at fixed places, and write it back only when it changed.
 */
package droid.frame.utils.lang;

import android.text.Editable;
import android.widget.EditText;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class Str {
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/** null, 或去掉首尾空白后为空 */
	public static boolean isEmpty(Object obj) {
		// toString is used, so any object can be tested; a string of only spaces counts as empty.
		return obj == null || obj.toString().trim().length() == 0;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	/** 去掉所有空白字符, null 返回 "" */
	public static String strClearEmpty(String str) {
		if (str == null) {
			return "";
		}
		// \s removes spaces, tabs and line breaks, including those inside the text.
		return str.replaceAll("\\s", "");
	}

	/** 保留两位小数 */
	public static String formatDoubleData(double value) {
		// Locale.US keeps the decimal point a dot on any device locale; 3.456 gives "3.46".
		return String.format(Locale.US, "%.2f", value);
	}

	/** 手机号: 1开头的11位数字(空白不计) */
	public static boolean isPhoneLegal(String phone) {
		// Spaces are removed before matching, so "138 1234 5678" becomes "13812345678" and passes.
		return phone != null && PHONE.matcher(strClearEmpty(phone)).matches();
	}

	/** 身份证号: 15位数字, 或17位数字加数字/X */
	public static boolean isIdentityNumber(String number) {
		// Only the ends are trimmed, so a space inside the number makes it fail.
		return number != null && ID_CARD.matcher(number.trim()).matches();
	}

	/**
	 * 在第 first、second 个字符之后插入空格(按去掉空格后的字符计), 例如(3,7): 138 1234 5678
	 */
	public static void format(Editable s, int first, int second) {
		String raw = strClearEmpty(s.toString());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < raw.length(); i++) {
			// With first=3 and second=7, "13812345678" gets a space before indexes 3 and 7, giving
			// "138 1234 5678".
			if (i == first || i == second) {
				sb.append(' ');
			}
			sb.append(raw.charAt(i));
		}
		// Editing an Editable notifies its text watchers again, so leaving an unchanged text alone
		// stops repeated rewrites.
		if (!sb.toString().equals(s.toString())) {
			s.replace(0, s.length(), sb.toString());
		}
	}

	/**
	 * 袋号每4位一个空格, 写回输入框并把光标放到末尾
	 * @return 格式化后的文本
	 */
	public static String formatBagCode(EditText editText) {
		String raw = strClearEmpty(editText.getText().toString());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < raw.length(); i++) {
			// A space goes before every fourth character after the first, so "ABCDEFGHIJ" becomes
			// "ABCD EFGH IJ".
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(raw.charAt(i));
		}
		String text = sb.toString();
		if (!text.equals(editText.getText().toString())) {
			editText.setText(text);
		}
		// setText moves the cursor, so it is put back at the end for further typing.
		editText.setSelection(editText.getText().length());
		return text;
	}
}
