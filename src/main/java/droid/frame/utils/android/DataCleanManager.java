/*
 * Empties the internal and external cache directories and any extra directories passed in.
 * Contents are deleted recursively, while the directories themselves are kept.
 */
package droid.frame.utils.android;

import android.content.Context;

import java.io.File;

/**
 * 清除应用数据: 缓存目录和指定的目录(退出登录时调用)
 */
public class DataCleanManager {

	/** 清除内部/外部缓存和 filePaths 中每个目录下的文件 */
	public void cleanApplicationData(Context context, String... filePaths) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
		if (filePaths != null) {
			for (String path : filePaths) {
				if (path != null) {
					deleteChildren(new File(path));
				}
			}
		}
	}

	private static void deleteChildren(File dir) {
		// Null covers a missing external cache; paths that are not directories are left alone.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O error or when the directory cannot be read.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children go first because File.delete fails on a non-empty directory; failed
				// deletes are ignored.
				deleteChildren(file);
			}
			file.delete();
		}
	}
}
