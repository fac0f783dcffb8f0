/*
 * Forwards to android.util.Log behind one static switch. Messages become text through
 * String.valueOf, so a null message prints as "null".
 */
package droid.frame.utils.android;

/**
 * 日志(android.util.Log), setOpen(false) 时不输出
 */
public class Log {
	/**
	 * On by default; a single switch for the whole process.
	 */
	private static boolean open = true;

	public static void setOpen(boolean isOpen) {
		open = isOpen;
	}

	public static boolean isOpen() {
		return open;
	}

	public static void d(String tag, Object msg) {
		if (open) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, Object msg) {
		if (open) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, Object msg, Object tr) {
		if (open) {
			// The throwable parameter is typed Object, so anything that is not a Throwable is
			// dropped and only the message is logged.
			android.util.Log.w(tag, String.valueOf(msg), tr instanceof Throwable ? (Throwable) tr : null);
		}
	}

	public static void e(String tag, Object msg, Object tr) {
		if (open) {
			android.util.Log.e(tag, String.valueOf(msg), tr instanceof Throwable ? (Throwable) tr : null);
		}
	}
}
