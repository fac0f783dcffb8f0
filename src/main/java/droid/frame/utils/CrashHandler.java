/*
 * Installed as an uncaught-exception handler, it writes a report to a timestamped file in the
 * crash directory. The report holds the time, package, device, thread name and stack trace. It
 * then hands the exception to the handler that was the default when this one was constructed. A
 * failed save is logged and never stops that hand-off.
 */
package droid.frame.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import droid.frame.Config;
import droid.frame.utils.android.Log;

/**
 * 未捕获异常: 把崩溃信息写入 Config.getCrashDir() 下的文件(文件名按时间排序,
 * AppHttp.crashUpload 上传最新的一个), 然后交给系统原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// If a CrashHandler is already the default, its saved handler is taken instead, so a
		// second instance does not chain to the first and write each crash twice.
		this.defaultHandler = current instanceof CrashHandler ? ((CrashHandler) current).defaultHandler : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any Throwable from saving is caught so that the previous handler is still called.
		try {
			saveCrash(thread, ex);
		} catch (Throwable e) {
			Log.e("crash", "save failed", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 写入崩溃文件, 返回文件; 没有目录时返回null */
	public File saveCrash(Thread thread, Throwable ex) throws java.io.IOException {
		String dir = Config.getCrashDir();
		if (dir == null) {
			return null;
		}
		// The digits run from year down to millisecond, so file names sort in creation order.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		File file = new File(dir, "crash-" + time + ".log");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("time: " + time);
		pw.println("package: " + (context != null ? context.getPackageName() : ""));
		pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT);
		pw.println("thread: " + (thread != null ? thread.getName() : ""));
		// printStackTrace also writes the chain of causes.
		ex.printStackTrace(pw);
		pw.flush();
		// The report is built in memory first, so the file is opened only once the text is
		// complete.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(sw.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return file;
	}
}
