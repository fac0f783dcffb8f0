package com.app.camera;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import droid.frame.App;

/**
 * Starts the system gallery (answer as request 1002) and the system crop screen (answer as
 * request 1001, the image written to the given output uri).
 */
public class CameraManager {
	private static CameraManager instance;

	public static synchronized CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/**
	 * The crop output: temp.jpg in the app's own cache folder, which no other app can read. The
	 * crop screen writes it through the app's FileProvider, with the permission the crop intent
	 * grants.
	 */
	public static String cropOutputUri() {
		Context context = App.getContext();
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
				new File(context.getCacheDir(), "temp.jpg")).toString();
	}

	/**
	 * 从相册选择图片
	 */
	public void localPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1002);
	}

	/**
	 * 裁剪为正方形
	 */
	public void cutting(Activity activity, String fromUri, String toUri) {
		cuttingWithOutput(activity, fromUri, toUri, 1, 1, 0, 0);
	}

	public void cuttingWithXY(Activity activity, String fromUri, String toUri, int aspectX, int aspectY) {
		cuttingWithOutput(activity, fromUri, toUri, aspectX, aspectY, 0, 0);
	}

	/**
	 * outputX/outputY of 0 leave the size to the crop screen.
	 */
	public void cuttingWithOutput(Activity activity, String fromUri, String toUri, int aspectX, int aspectY,
			int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(fromUri), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		if (outputX > 0 && outputY > 0) {
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(toUri));
		// The grant flags below reach the output uri only through the clip data.
		intent.setClipData(ClipData.newRawUri(null, Uri.parse(toUri)));
		intent.putExtra("outputFormat", "JPEG");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, 1001);
	}
}
