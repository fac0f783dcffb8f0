/*
 * Builds a full-screen camera screen in code: a CameraSurfaceView preview, a tip that names the
 * card side, and cancel and shoot buttons. onCreate reads the output path and card side from the
 * starting intent. onClick either cancels or calls takePicture. takePicture takes the surface
 * view's latest preview frame, turns it into an upright JPEG at the output path, and finishes with
 * RESULT_OK.
 */
package com.app.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.camera.CameraSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Camera for ID card recognition. The photo is written as JPEG to the "outputFilePath" extra;
 * the result carries "contentType" (IDCardFront or IDCardBack, as asked) and "filePath".
 */
public class OCRCameraActivity extends Activity implements View.OnClickListener {
	private CameraSurfaceView mCameraSurface;
	private String outputFilePath;
	private String contentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because Android throws if a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		outputFilePath = getIntent().getStringExtra("outputFilePath");
		contentType = getIntent().getStringExtra("contentType");

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mCameraSurface = new CameraSurfaceView(this, null);
		root.addView(mCameraSurface);

		TextView tip = new TextView(this);
		tip.setTextColor(Color.WHITE);
		// Any contentType other than IDCardBack, null included, gets the portrait-side tip.
		tip.setText("IDCardBack".equals(contentType) ? "请将身份证国徽面放入框内" : "请将身份证人像面放入框内");
		root.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		Button cancel = new Button(this);
		cancel.setText("取消");
		// Framework ids let onClick tell the two buttons apart without a layout resource. Any view
		// other than button1 counts as cancel.
		cancel.setId(android.R.id.button2);
		cancel.setOnClickListener(this);
		Button take = new Button(this);
		take.setText("拍照");
		take.setId(android.R.id.button1);
		take.setOnClickListener(this);
		bar.addView(cancel);
		bar.addView(take);
		root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == android.R.id.button1) {
			takePicture();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Saves the latest preview frame, turned upright like the preview (90 degrees).
	 */
	private void takePicture() {
		Camera camera = mCameraSurface.getCamera();
		byte[] data = mCameraSurface.getPreviewData();
		// If any of these is missing, the screen stays open and shows a toast, so the user can try
		// again once the preview has given a frame.
		if (camera == null || data == null || outputFilePath == null) {
			Toast.makeText(this, "相机未就绪，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Camera.Size size = camera.getParameters().getPreviewSize();
			// The buffer must be an NV21 frame of exactly the current preview size for this
			// conversion to read it correctly.
			YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The frame is encoded to JPEG in memory and then decoded to a Bitmap, because
			// YuvImage itself cannot be rotated.
			image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, stream);
			Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
			Matrix matrix = new Matrix();
			// A 90 degree turn swaps the sides, so a 1280x720 frame becomes a 720x1280 upright
			// bitmap.
			matrix.postRotate(90);
			Bitmap upright = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			// Any file already at outputFilePath is overwritten.
			FileOutputStream out = new FileOutputStream(outputFilePath);
			upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// contentType is returned unchanged, so the caller knows which card side the file shows.
		intent.putExtra("contentType", contentType);
		intent.putExtra("filePath", outputFilePath);
		setResult(RESULT_OK, intent);
		finish();
	}
}
