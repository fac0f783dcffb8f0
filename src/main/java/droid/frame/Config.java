/*
 * Resolves the app's working directories: the main directory is the app-private external files
 * directory, with internal files storage as the fallback, and each named subdirectory (json,
 * crash, cache, capture) is created under it when first asked for. Every getter returns null while
 * App has no context, so callers must handle null before building paths.
 */
package droid.frame;

import android.content.Context;

import java.io.File;

/**
 * 框架配置: 应用的文件目录(缓存、json缓存、崩溃日志、拍照)和测试开关
 */
public class Config {
	/** 是否为测试模式, 子类(AppConfig)在init中设置 */
	protected static boolean isTest = false;

	/** 应用的主目录: 外部私有目录, 没有外部存储时用内部files目录 */
	public static String getMainDiar() {
		Context context = App.getContext();
		if (context == null) {
			return null;
		}
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return mkdirs(dir).getAbsolutePath();
	}

	private static String getSubDir(String name) {
		String main = getMainDiar();
		if (main == null) {
			return null;
		}
		return mkdirs(new File(main, name)).getAbsolutePath();
	}

	private static File mkdirs(File dir) {
		// Creation is attempted only when the directory is missing; the path is returned whatever
		// mkdirs reports.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 网络请求json缓存目录 */
	public static String getJsonDir() {
		return getSubDir("json");
	}

	/** 崩溃日志目录, AppHttp.crashUpload 从这里上传 */
	public static String getCrashDir() {
		return getSubDir("crash");
	}

	/** 文件缓存目录(下载、图片) */
	public static String getCacheDir() {
		return getSubDir("cache");
	}

	/** 拍照目录 */
	public static String getCaptureDir() {
		return getSubDir("capture");
	}
}
