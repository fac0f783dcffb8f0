/*
 * Reads and writes whole UTF-8 text files, creates files or directories along with their parents,
 * and copies files. It also gives the fixed picture file under the app's files directory. Failures
 * are printed and reported as null or false rather than thrown. write and copy both go through
 * createNewFileOrDir, so missing parent directories are made first.
 */
package droid.frame.utils.lang;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

	/** 读取文本(UTF-8), 文件不存在或失败返回null */
	public static String read(String path) {
		File file = new File(path);
		// Missing paths and directories both give null.
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out);
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 写入文本(UTF-8, 覆盖) */
	public static boolean write(String path, String content) {
		File file = createNewFileOrDir(path);
		if (file == null) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// content must be non-null.
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 创建文件(及其上级目录); 路径以"/"结尾时创建目录. 失败返回null */
	public static File createNewFileOrDir(String path) {
		File file = new File(path);
		try {
			// A trailing slash selects directory mode: "a/b/" makes a and b, while "a/b" makes a
			// and creates an empty file b.
			if (path.endsWith("/")) {
				file.mkdirs();
			} else {
				// The result of mkdirs is not checked; a failure shows up later as an IOException
				// from createNewFile.
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				// An existing file is returned unchanged; opening a FileOutputStream on it
				// afterwards truncates it.
				if (!file.exists()) {
					file.createNewFile();
				}
			}
			// In directory mode the File is returned whether or not mkdirs succeeded.
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 复制文件, 成功返回true */
	public static boolean copy(String from, String to) {
		File src = new File(from);
		if (!src.isFile()) {
			return false;
		}
		// The destination is created first, so copying onto an existing file overwrites it.
		File dest = createNewFileOrDir(to);
		if (dest == null) {
			return false;
		}
		try {
			InputStream in = new FileInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dest);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				// The nested finally blocks close the output before the input, and still close the
				// input when opening the output fails.
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 拍照/识别保存用的图片文件 */
	public static File getSaveFile(Context context) {
		// Always the same file, so each save replaces the previous picture.
		return new File(context.getFilesDir(), "pic.jpg");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
