/*
 * Loads bitmaps from URLs and files, keeps a file cache of downloads keyed by URL hash, and
 * decodes scaled-down thumbnails. It also rotates bitmaps and decodes base64 images. The
 * two-argument loader ties the pieces together: a cache lookup through loadBitmapFromLocal, a
 * network load on a miss, then cacheBitmapToFile with the URL so the next lookup hits. Failures
 * come back as null rather than as exceptions.
 */
package droid.frame.utils.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import droid.frame.Config;
import droid.frame.utils.android.Log;

/**
 * 图片工具: 网络加载, 本地文件缓存, 缩略图, 旋转, base64
 */
public class BitmapUtils {

	/** url 对应的缓存文件(在 Config.getCacheDir 下) */
	private static File getCacheFile(String url) {
		String dir = Config.getCacheDir();
		if (dir == null || url == null) {
			return null;
		}
		// The same URL always maps to the same file name, which is the hex of its String hash
		// code.
		return new File(dir, "img_" + Integer.toHexString(url.hashCode()));
	}

	/** 从网络加载, 失败返回null */
	public static Bitmap loadBitmapFromNet(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data that is not an image, and callers treat that as a
			// failure too.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			Log.e("http:img", url, e);
			return null;
		} finally {
			// The connection is released on both the success and the error path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 先查本地缓存(isCheckLocal), 没有再从网络加载并缓存 */
	public static Bitmap loadBitmapFromNet(String url, boolean isCheckLocal) {
		if (isCheckLocal) {
			// A null from the cache falls through to the network.
			Bitmap local = loadBitmapFromLocal(url);
			if (local != null) {
				return local;
			}
		}
		Bitmap bitmap = loadBitmapFromNet(url);
		if (bitmap != null) {
			// Passing the URL as the target makes cacheBitmapToFile store the image under the hash
			// name, which is where loadBitmapFromLocal looks.
			cacheBitmapToFile(bitmap, url);
		}
		return bitmap;
	}

	/** 本地文件路径或已缓存的url, 都没有时返回null */
	public static Bitmap loadBitmapFromLocal(String pathOrUrl) {
		if (pathOrUrl == null || pathOrUrl.length() == 0) {
			return null;
		}
		File file = new File(pathOrUrl);
		// An existing file path wins; otherwise the string is treated as a URL and its cache file
		// is tried.
		if (!file.isFile()) {
			file = getCacheFile(pathOrUrl);
		}
		if (file == null || !file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 保存图片: target 是文件路径(含"/")时存到该文件, 否则视为url存到缓存目录.
	 * @return 保存的文件路径, 失败返回null
	 */
	public static String cacheBitmapToFile(Bitmap bitmap, String target) {
		if (bitmap == null || target == null) {
			return null;
		}
		// Only a leading slash marks a file path; a relative path is hashed like a URL.
		File file = target.startsWith("/") ? new File(target) : getCacheFile(target);
		if (file == null) {
			return null;
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Stored as JPEG at quality 90 whatever the source format, so any alpha channel is not
			// kept.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e("bitmap", target, e);
			return null;
		}
	}

	/** 按目标宽高缩小读取图片, 宽高<=0时按原图读取 */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		if (imagePath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int sample = 1;
		if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
			// Doubles the sample while the halved image still covers the target. A 4000x3000 image
			// for 1000x700 goes to 2 (2000x1500), then 4 (1000x750), and stops before 8 (500x375),
			// so it decodes at 1000x750.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/** 旋转图片(角度), 角度为0时返回原图 */
	public static Bitmap toRotation(Bitmap bitmap, float degrees) {
		// Any whole multiple of 360, including 0 and -360, returns the same bitmap object.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A new bitmap is returned and the source is left as it is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** base64(可带 data:image/...;base64, 前缀)转图片, 失败返回null */
	public static Bitmap base64ToBitmap(String base64) {
		if (base64 == null) {
			return null;
		}
		// Drops everything up to and including "base64," (7 characters), which removes a data URI
		// prefix.
		int comma = base64.indexOf("base64,");
		if (comma >= 0) {
			base64 = base64.substring(comma + 7);
		}
		try {
			// Malformed base64 throws IllegalArgumentException; bytes that are not an image make
			// decodeByteArray return null.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
