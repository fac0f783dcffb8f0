/*
 * Camera screen that captures an ID photo from the live preview, or takes one from the gallery
 * through a crop step, shows it in an overlay for confirmation and returns its saved file path.
 * The capture button grabs the current preview frame, converts it to JPEG and then to a bitmap,
 * and rotates it by the angle the orientation listener keeps in rotate. It then saves the bitmap
 * under the capture directory and shows the overlay. Cancel hides the overlay and restarts the
 * preview, while confirm returns capturePath in the "file" extra. The orientation listener runs
 * only between onResume and onStop.
 */
package com.obsavio.take.identity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.app.camera.CameraManager;
import com.app.camera.CameraSurfaceView;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.consts.AppConfig;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.android.Log;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 证件拍照界面
 * 
 */
public class IdentityCameraActivity extends BaseActivity2 implements
		OnClickListener {

	private CameraSurfaceView mCameraSurface;

	private ImageView mCaptureImage;// 拍照后的图片预览

	private Uri mPicUri;
	/**
	 * 图片路径
	 */
	private String capturePath;
	/**
	 * Overlay container; while it is visible, a captured or picked picture is waiting for
	 * confirmation.
	 */
	private View mImageLayout;
	private MyOrientationDetector orientationDetector;
	/**
	 * Last orientation bucket (0, 90, 180 or 270) set by MyOrientationDetector and read at capture
	 * time.
	 */
	private int rotate = 0;

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBarColor(R.color.app_capture_status);
		super.onCreate(savedInstanceState);
		orientationDetector = new MyOrientationDetector(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		orientationDetector.enable();
	}

	@Override
	protected void onStop() {
		super.onStop();
		orientationDetector.disable();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_camera);
		super.findViewById();
		final ImageView rightTitle = (ImageView) findViewById(R.id.title_right_image);
		getAppTitle().setTitle(
				new TitleRes(R.drawable.title_back_2_selector,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}

						}), new TitleRes("为证件拍照"), new TitleRes(
						R.drawable.title_flashlight_on, new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The view tag holds the flash state: null means auto with the
								// "on" icon, and "" means off. Each tap flips both the icon and
								// the camera's flash mode.
								if (rightTitle.getTag() == null) {
									rightTitle
											.setImageResource(R.drawable.title_flashlight_off_press);

									rightTitle.setTag("");
									Camera.Parameters mParams = mCameraSurface
											.getCamera().getParameters();
									mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
									mCameraSurface.getCamera().setParameters(
											mParams);
								} else {
									rightTitle
											.setImageResource(R.drawable.title_flashlight_on);
									rightTitle.setTag(null);
									Camera.Parameters mParams = mCameraSurface
											.getCamera().getParameters();
									mParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
									mCameraSurface.getCamera().setParameters(
											mParams);
								}
							}
						}));
		setTitleBackgroundColor(getResources().getColor(
				R.color.app_capture_status));
		((TextView) findViewById(R.id.title_middle_text))
				.setTextColor(Color.WHITE);
		mCameraSurface = (CameraSurfaceView) findViewById(R.id.parcel_camera);
		mCaptureImage = (ImageView) findViewById(R.id.parcel_image);
		mImageLayout = findViewById(R.id.parcel_image_layout);
		findViewById(R.id.parceL_gallery).setOnClickListener(this);
		findViewById(R.id.parceL_camera).setOnClickListener(this);
		findViewById(R.id.parceL_camera_cancel).setOnClickListener(this);
		findViewById(R.id.parceL_camera_sure).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
			return;
		}
		// Both the decoded crop file and the "data" bitmap are shown and saved, so when both exist
		// the later save decides capturePath.
		if (1001 == requestCode) {// 裁剪结果
			if (data != null) {
				Bundle bundle = data.getExtras();
				Uri uri = Uri.parse(tempUri);
				Bitmap bm = null;
				if (uri != null) {
					bm = decodeUriAsBitmap(uri);
					if (bm != null) {
						setImageLayout(bm);
						saveBitmapToFile(bm, null);
					}
				}
				if (bundle != null) {
					Bitmap image = bundle.getParcelable("data");
					if (image != null) {
						setImageLayout(image);
						saveBitmapToFile(image, null);
					}
				}
			}
		} else if (1002 == requestCode) {// 选择图片后裁剪
			// A gallery pick is cropped into tempUri, and the crop result is answered as request
			// 1001.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					CameraManager cameraManager = CameraManager.getInstance();
					cameraManager.cuttingWithXY(IdentityCameraActivity.this,
							uri.toString(), tempUri, 5, 3);
				}
			}
		}
	}

	/**
	 * Shared by the crop request and the 1001 decode so both refer to the same output.
	 */
	String tempUri = CameraManager.cropOutputUri();

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				closeQuietly(is);
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();

			return null;

		}

		return bitmap;

	}

	/**
	 * Closes the stream and prints any IOException instead of throwing it; a null stream is
	 * skipped.
	 */
	private static void closeQuietly(InputStream is) {
		if (is == null) {
			return;
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照
	 */
	private void tackPreviewPicture() {
		// The preview buffer is treated as NV21 at the camera's current preview size.
		byte[] datas = mCameraSurface.getPreviewData();
		Size size = mCameraSurface.getCamera().getParameters().getPreviewSize();
		try {
			YuvImage image = new YuvImage(datas, ImageFormat.NV21, size.width,
					size.height, null);
			if (image != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Compresses the whole frame at quality 80, then decodes it back into a bitmap.
				image.compressToJpeg(new Rect(0, 0, size.width, size.height),
						80, stream);
				Bitmap mBitmap = BitmapFactory.decodeByteArray(
						stream.toByteArray(), 0, stream.size());
				// Adds a fixed 90 degrees to the device angle. For example, rotate 0 gives 90,
				// rotate 90 gives 180, and rotate 270 gives 0, which skips rotation.
				int r = (rotate + 90) % 360;
				if (r != 0) {// 旋转position角度
					mBitmap = BitmapUtils.toRotation(mBitmap, r);
					// The picture is saved before it is shown, so capturePath matches the
					// displayed image.
					saveBitmapToFile(mBitmap, null);// 保存到文件中
					setImageLayout(mBitmap);
				} else {// 0度不需要旋转
					saveBitmapToFile(mBitmap, null);// 保存到文件中
					setImageLayout(mBitmap);
				}
				stream.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure is rethrown; onClick catches it, shows a toast and closes the screen.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parceL_gallery:
			CameraManager cameraManager = CameraManager.getInstance();
			cameraManager.localPhoto(IdentityCameraActivity.this);
			break;
		case R.id.parceL_camera:
			try {
				tackPreviewPicture();
			} catch (Exception e) {
				e.printStackTrace();
				showToast("设备出现错误, 请重试");
				finish();
			}
			break;
		case R.id.parceL_camera_cancel:
			mImageLayout.setVisibility(View.GONE);
			// Restarts the preview so another frame can be captured.
			mCameraSurface.getCamera().startPreview();
			break;
		case R.id.parceL_camera_sure:
			Intent intent = new Intent();
			// capturePath is still null if no save has succeeded yet.
			intent.putExtra("file", capturePath);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void setImageLayout(Bitmap image) {
		mImageLayout.setVisibility(View.VISIBLE);
		mCaptureImage.setImageBitmap(image);
		mCaptureImage.setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * 图片保存至手机
	 */
	private void saveBitmapToFile(Bitmap cachedBitmap, String path) {
		try {
			// With no path given, a file named by the current time in milliseconds, with no
			// extension, is created in the capture directory.
			if (path == null) {
				File outphc = new File(AppConfig.getCaptureDir(), ""
						+ System.currentTimeMillis());
				if (!outphc.exists()) {
					FileUtils.createNewFileOrDir(outphc.getPath());
				}
				path = outphc.getPath();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(path));// 指定输出流和输出路径
			try {
				cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);// 指定输出格式
				bos.flush();// 刷新流
			} finally {
				bos.close();// 关闭流
			}
			// Updated only after the write completes, so a failed save keeps the previous path.
			capturePath = path;
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public class MyOrientationDetector extends OrientationEventListener {
		public MyOrientationDetector(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			if (orientation == ORIENTATION_UNKNOWN)
				return;
			Log.i("receiver_camera ", "onOrientationChanged:" + orientation);
			// Readings of exactly 0, 45, 135 or 315 match no branch, so rotate keeps its previous
			// value; a reading of 215 falls into the 270 bucket.
			if (orientation > 315 || (orientation > 0 && orientation < 45)) {// 0度
				rotate = 0;
			} else if (orientation > 45 && orientation < 135) {// 90度
				rotate = 90;
			} else if (orientation > 135 && orientation < 215) {// 180度
				rotate = 180;
			} else if (orientation >= 215 && orientation < 315) {// 270度
				rotate = 270;
			}
		}
	}
}
