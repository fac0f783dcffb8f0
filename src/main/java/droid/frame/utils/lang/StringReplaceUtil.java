/*
 * Masks the middle of a string and keeps a given number of characters at each end.
 */
package droid.frame.utils.lang;

/**
 * 字符串打码
 */
public class StringReplaceUtil {

	/**
	 * 保留前 front 位和后 end 位, 中间每个字符换成 replace; 太短时原样返回
	 */
	public static String idCardReplaceWithStar(String str, int front, int end, String replace) {
		// With front 3, end 4 and "*", an 18-character ID keeps "110" and the last 4 and gets 11
		// stars in between.
		if (str == null || str.length() <= front + end) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, front));
		for (int i = front; i < str.length() - end; i++) {
			sb.append(replace);
		}
		sb.append(str.substring(str.length() - end));
		return sb.toString();
	}
}
