/*
 * Builds its screen in code: an image area filling the height above a row of two equal buttons.
 * onCreate reads the input and output paths and decodes the input scaled down near MAX_SIZE. If
 * decoding fails, it closes at once with RESULT_CANCELED. The OK button crops and saves through
 * saveSquare; every other path, including the cancel button, finishes with RESULT_CANCELED.
 */
package com.obsavio.take.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obsavio.take.utils.PhotoActionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪(1:1): 显示 input 的图片, 确定后把居中的正方形部分写入 output (JPEG), 并以 RESULT_OK 返回 output 路径.
 * 由 PhotoActionHelper.clipImage 打开.
 */
public class PhotoClipOneActivity extends Activity implements View.OnClickListener {

	/** 输出图片的最大边长 */
	private static final int MAX_SIZE = 1024;

	private String mInputPath;
	private String mOutputPath;
	private Bitmap mBitmap;
	private Button mCancelBT;
	private Button mOkBT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInputPath = toPath(getIntent().getStringExtra(PhotoActionHelper.EXTRA_INPUT));
		mOutputPath = toPath(getIntent().getStringExtra(PhotoActionHelper.EXTRA_OUTPUT));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Height 0 with weight 1 gives the image all the space the button row leaves.
		root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		mCancelBT = new Button(this);
		mCancelBT.setText("取消");
		mCancelBT.setOnClickListener(this);
		mOkBT = new Button(this);
		mOkBT.setText("确定");
		mOkBT.setOnClickListener(this);
		buttons.addView(mCancelBT, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mOkBT, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);

		mBitmap = decode(mInputPath);
		// A missing, unreadable or undecodable input ends here; returning skips setting the image
		// on an activity that is finishing.
		if (mBitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		imageView.setImageBitmap(mBitmap);
	}

	@Override
	public void onClick(View v) {
		// Saving needs the OK button, a decoded bitmap and an output path; a missing output path
		// is treated as a cancel.
		if (v == mOkBT && mBitmap != null && mOutputPath != null) {
			try {
				saveSquare(mBitmap, mOutputPath);
				Intent data = new Intent();
				data.putExtra(PhotoActionHelper.EXTRA_OUTPUT, mOutputPath);
				setResult(RESULT_OK, data);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** 接受文件路径或 file:// 地址 */
	private static String toPath(String s) {
		if (s != null && s.startsWith("file:")) {
			return Uri.parse(s).getPath();
		}
		return s;
	}

	private static Bitmap decode(String path) {
		// A null path, or a path to a file that does not exist, yields null without calling
		// BitmapFactory.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while the halved longest side is still at least MAX_SIZE: 4000 by
		// 3000 stops at sample 2 and decodes to 2000 by 1500.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static void saveSquare(Bitmap src, String path) throws IOException {
		int side = Math.min(src.getWidth(), src.getHeight());
		// For 2000 by 1500 the side is 1500 and the crop starts at x 250, y 0; the 1500 square is
		// then scaled to 1024.
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
		if (side > MAX_SIZE) {
			square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			// Creates missing parent folders so the output file can be opened.
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// Closed in finally, so the stream is released even if compress throws.
			out.close();
		}
	}
}
