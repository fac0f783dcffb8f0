/*
 * Captures an avatar picture either from the live camera preview or from the gallery, lets the
 * user crop it, and returns the resulting file path. A shot takes the current preview frame,
 * converts it from NV21 to JPEG, and rotates it by the angle the orientation listener tracks. The
 * result is saved into the capture directory and handed to PhotoClipOneActivity, whose result
 * comes back through onActivityResult and is shown in an overlay. Gallery picks go to
 * CameraManager to be cropped into tempUri. capturePath is the shared state: each generated save
 * overwrites it, and the confirm button returns it to the caller as the "file" extra.
 */
package com.obsavio.take.mine;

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
import android.net.Uri;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.camera.CameraManager;
import com.app.camera.CameraSurfaceView;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.consts.AppConfig;
import com.obsavio.station.R;
import com.obsavio.take.utils.PhotoActionHelper;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.android.Log;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.FileUtils;
import droid.frame.utils.lang.Str;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoCameraActivity extends BaseActivity2 implements View.OnClickListener {
	private ImageView mCaptureImage;
	private View mImageLayout; // 截取后页面布局
	private CameraSurfaceView mCameraSurface;
	private String capturePath;
 
	@SuppressLint({"ResourceAsColor", "MissingSuperCall"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The status bar colour is set before super.onCreate and the orientation listener is
		// created after it; onResume enables the listener and onStop disables it, so rotate only
		// updates while the screen is in use.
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

	private MyOrientationDetector orientationDetector;
	private int rotate = 0;
	private String action="";
	@Override
	protected void findViewById() {
		setContentView(R.layout.take_update_photo);
		super.findViewById();
		action=getIntent().getAction();
		final ImageView rightTitle=(ImageView) findViewById(R.id.title_right_image);
		getAppTitle().setTitle(new TitleRes(R.drawable.title_back_2_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}), new TitleRes("更换头像"), new TitleRes(R.drawable.title_flashlight_on, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image view's tag holds the flash state: null means the "on" icon with auto
				// flash, and an empty string means the "off" icon with flash off. Each tap
				// switches between the two and writes the mode straight into the preview camera's
				// parameters.
				if(rightTitle.getTag() == null){
					rightTitle.setImageResource(R.drawable.title_flashlight_off_press);
					rightTitle.setTag("");
					Camera.Parameters parameters = mCameraSurface.getCamera().getParameters();  
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);  
					mCameraSurface.getCamera().setParameters(parameters);  
				}else{
					rightTitle.setImageResource(R.drawable.title_flashlight_on);
					rightTitle.setTag(null);
					
					Camera.Parameters parameters = mCameraSurface.getCamera().getParameters();  
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					mCameraSurface.getCamera().setParameters(parameters); 
				}
			}
		}));
		((TextView)findViewById(R.id.title_middle_text)).setTextColor(Color.WHITE);
		super.setTitleBackgroundColor(getResources().getColor(R.color.app_capture_status));
		((TextView)findViewById(R.id.tmp_tip)).setText("头像建议：");
		((TextView)findViewById(R.id.tmp_tip_description)).setText("可以看到清晰的图像");
		// find view..
		mCameraSurface = findViewById(R.id.parcel_camera);
		
		mCaptureImage = findViewById(R.id.parcel_image);
		mImageLayout = findViewById(R.id.parcel_image_layout);
		
		findViewById(R.id.parceL_gallery).setOnClickListener(this);
		findViewById(R.id.parceL_camera).setOnClickListener(this);
		findViewById(R.id.parceL_camera_cancel).setOnClickListener(this);
		findViewById(R.id.parceL_camera_sure).setOnClickListener(this);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled or failed result is ignored, leaving the current preview or overlay
		// unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		/* 处理裁剪返回 */
		if (requestCode == 1001 && data != null) {
			// The crop output is read from tempUri first. If the result also carries a "data"
			// bitmap in its extras, that bitmap is shown and saved afterwards, so its file is the
			// one left in capturePath.
			Bundle extras = data.getExtras();
			Uri uri = Uri.parse(tempUri);
			if(uri != null){
				Bitmap bitmap  = this.decodeUriAsBitmap(uri);
				if(bitmap != null){
					this.setImageLayout(bitmap);
					saveBitmapToFile(bitmap, null);
				}
			}
			if (extras != null){
				ByteArrayOutputStream stream = new ByteArrayOutputStream();  
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				if (bitmap != null) {
					this.setImageLayout(bitmap);
					saveBitmapToFile(bitmap, null);
				}
			}
		} else if (requestCode == 1002) { // 相册选图后裁剪
			if (data != null) {
				final Uri url = data.getData();
				if (url == null)// 判断文件是否为空
					return;
				 
				// The picked image is cropped into tempUri.
				CameraManager.getInstance().cutting(this, url.toString(), tempUri);
			}
		} else if (1010 == requestCode) { // 拍照裁剪返回

			// The clip screen reports its output path in the result intent; an empty path leaves
			// capturePath and the overlay untouched.
			String capPath = PhotoActionHelper.getOutputPath(data);
			if (isNotEmpty(capPath)) {
				capturePath = capPath;
				this.setImageLayout(BitmapUtils.getImageThumbnail(capPath, 0, 0));
			}
		}
	}
	
	
	/**
	 * 獲取圖片
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the URI cannot be opened, and a stream that opens but does not decode
		// also yields null from decodeStream; the stream is closed whenever it was opened.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
 
	// 图片的Uri路径
	String tempUri = CameraManager.cropOutputUri();
 
	private void tackPreviewPicture() {
		// The frame is read as NV21 using the camera's current preview width and height.
		byte[] image = mCameraSurface.getPreviewData();
		Camera.Size parameters = mCameraSurface.getCamera().getParameters().getPreviewSize();
		try {
			YuvImage newImage = new YuvImage(image, ImageFormat.NV21,
					parameters.width, parameters.height, null);
 
			if (newImage != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				newImage.compressToJpeg(new Rect(0, 0, parameters.width,
						parameters.height), 100, baos);
				byte[] rawImage = baos.toByteArray();
				Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0,
						rawImage.length);
				// The saved image is turned 90 degrees beyond the tracked rotation: rotate 0 gives
				// 90, rotate 90 gives 180, and rotate 270 gives (270+90)%360 = 0, in which case
				// the bitmap is saved unrotated.
				int rotate1=(rotate+90)%360;
				if(rotate1!=0){
					saveBitmapToFile(BitmapUtils.toRotation(bitmap, rotate1), null);
				}else{
					saveBitmapToFile(bitmap, null);
				}
				baos.close();
				
				// capturePath is non-empty only if the save above succeeded; the clip screen gets
				// that file as input and an output path taken from capturePath itself, and its
				// result returns as request 1010.
				if (Str.isNotEmpty(capturePath)) {
					Uri output=Uri.parse(capturePath);
					
					PhotoActionHelper.clipImage(this, PhotoClipOneActivity.class)
							.input(capturePath)
							.output(output.getPath())
							.requestCode(1010)
							.start();
				} 
			}
		} catch (Exception e) {
			// Any failure is rethrown unchecked; onClick catches it, shows the camera-permission
			// toast and closes the screen.
			throw new RuntimeException(e);
		}
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parceL_camera: // 拍摄
			try{
				tackPreviewPicture();
			}catch(Exception e){
				e.printStackTrace();
				showToast("请检查设备是否授权拍照权限");
				finish();
			}
			break;
 
		case R.id.parceL_gallery: // 本地相册
			CameraManager.getInstance().localPhoto(this);
			break;
		case R.id.parceL_camera_cancel: // 取消，重新预览
			// Hiding the overlay and restarting the preview lets the user shoot again; capturePath
			// keeps the previous file until the next save replaces it.
			mImageLayout.setVisibility(View.GONE);
			mCameraSurface.getCamera().startPreview();
			break;	
		case R.id.parceL_camera_sure:
			// Returns whatever capturePath holds, which is null if nothing was saved or if the
			// last generated save failed.
			Intent data=new Intent();
			data.putExtra("file", capturePath);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
 
	private void setImageLayout(Bitmap bitmap) {
		mImageLayout.setVisibility(View.VISIBLE);
		mCaptureImage.setImageBitmap(bitmap);
		mCaptureImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	
	private void saveBitmapToFile(Bitmap bitmap,String path) {
		BufferedOutputStream outputStream = null;
		try {
			// With a null path, a new file named from the current time in milliseconds is created
			// in the capture directory, and capturePath points at it before writing begins. If
			// writing fails, capturePath is reset to null so the confirm button returns no partly
			// written file. An explicit path leaves capturePath untouched.
			String mPath = path;
			if(path == null){
				final File file=new File(AppConfig.getCaptureDir(), System.currentTimeMillis()+" ");
				if(!file.exists())
					FileUtils.createNewFileOrDir(file.getPath());
				mPath = file.getPath();
				capturePath = mPath;
			}
			outputStream = new BufferedOutputStream(
					new FileOutputStream(mPath));
			// The bitmap is always written as JPEG at quality 50.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
			outputStream.flush();
			outputStream.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			if (path == null) {
				capturePath = null;
			}
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public class MyOrientationDetector extends OrientationEventListener {
		public MyOrientationDetector(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// Readings are grouped into 0, 90, 180 or 270: for example, 30 gives 0, 100 gives 90,
			// 200 gives 180 and 300 gives 270. The exact values 0, 45, 135 and 315 match no branch
			// and keep the previous rotate.
			if (orientation == ORIENTATION_UNKNOWN) {
				return;
			}
			Log.i("receiver_camera ", "onOrientationChanged:" + orientation);
			if (orientation > 315 || (orientation > 0 && orientation < 45)) {
				rotate = 0;
			} else if (orientation > 45 && orientation < 135) {
				rotate = 90;
			} else if (orientation > 135 && orientation < 215) {
				rotate = 180;
			} else if (orientation >= 215 && orientation < 315) {
				rotate = 270;
			}
		}
	}
	
}
