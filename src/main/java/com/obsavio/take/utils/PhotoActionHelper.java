/*
 * Starts a crop screen for a result through a small builder. clipImage captures the calling
 * activity and the crop screen class, input, output and requestCode fill in values in any order,
 * and start builds and sends the intent. The result comes back in onActivityResult and is read
 * with getOutputPath.
 */
package com.obsavio.take.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开图片裁剪界面并取回结果:
 * PhotoActionHelper.clipImage(activity, PhotoClipOneActivity.class).input(path).output(path).requestCode(1010).start();
 * 裁剪界面把裁剪后的图片写入 output, 并以 EXTRA_OUTPUT 返回该路径.
 */
public class PhotoActionHelper {

	public static final String EXTRA_INPUT = "input";
	public static final String EXTRA_OUTPUT = "output";

	public static ClipBuilder clipImage(Activity activity, Class<? extends Activity> clipActivity) {
		return new ClipBuilder(activity, clipActivity);
	}

	/** 裁剪界面返回的图片路径; 没有结果时为 null */
	public static String getOutputPath(Intent data) {
		return data == null ? null : data.getStringExtra(EXTRA_OUTPUT);
	}

	public static class ClipBuilder {
		private final Activity activity;
		private final Class<? extends Activity> clipActivity;
		private String input;
		private String output;
		/**
		 * Defaults to 0 when requestCode is never called.
		 */
		private int requestCode;

		ClipBuilder(Activity activity, Class<? extends Activity> clipActivity) {
			this.activity = activity;
			this.clipActivity = clipActivity;
		}

		public ClipBuilder input(String input) {
			this.input = input;
			return this;
		}

		public ClipBuilder output(String output) {
			this.output = output;
			return this;
		}

		public ClipBuilder requestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public void start() {
			Intent intent = new Intent(activity, clipActivity);
			intent.putExtra(EXTRA_INPUT, input);
			// With no output path the input path is sent as both, so the crop screen writes its
			// result over the source image.
			intent.putExtra(EXTRA_OUTPUT, output == null ? input : output);
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
