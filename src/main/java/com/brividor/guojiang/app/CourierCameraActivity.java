/*
 * Shows a live camera preview and lets the user capture the current preview frame or pick a
 * gallery image, then hands the image to CameraManager's crop with tempUri as output. A capture
 * turns the NV21 preview buffer into a JPEG-decoded Bitmap, rotates it by the angle the
 * orientation listener keeps in rotate, saves it and crops the saved file. A request 1002 result
 * crops the picked Uri, and a request 1001 result is decoded from tempUri, shown and saved again.
 * Each successful save replaces capturePath, which the confirm button returns as the "file" extra.
 */
package com.brividor.guojiang.app;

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

public class CourierCameraActivity extends BaseActivity2 implements View.OnClickListener {
	private CameraSurfaceView mCameraSurface;
	private ImageView mCaptureImage;
	private View mImageLayout;
    private MyOrientationDetector orientationDetector;
    /**
     * Degrees 0, 90, 180 or 270, written by MyOrientationDetector and read at capture; stays 0
     * until the first usable reading.
     */
    private int rotate = 0;
    /**
     * Last file saved under the capture directory; null until a save succeeds.
     */
    private String capturePath;

    /**
     * Passed as the crop output and read back when request 1001 returns.
     */
    String tempUri = CameraManager.cropOutputUri();
	@Override
	@SuppressLint({ "ResourceAsColor", "MissingSuperCall" })
	protected void onCreate(Bundle savedInstanceState) {
	    setStatusBarColor(R.color.app_capture_status);
		super.onCreate(savedInstanceState);
        // Only enabled in onResume and disabled in onStop, so rotate stops updating while the
        // activity is stopped.
        orientationDetector = new MyOrientationDetector(CourierCameraActivity.this);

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
        // A missing extra gives 0; only 1 picks theme color 2 for the title bar.
        int from = getIntent().getIntExtra("from",0);
        // Must come before super.findViewById and the lookups below, which search this layout.
        setContentView(R.layout.parcel_camera);
		super.findViewById();
		final ImageView rightTitle = (ImageView) findViewById(R.id.title_right_image);
		this.getAppTitle().setTitle(new TitleRes(R.drawable.title_back_2_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }), new TitleRes("拍照"), new TitleRes(R.drawable.title_flashlight_on, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null tag stands for the "on" icon: a tap sets flash OFF and tags the view with
				// an empty string, and the next tap sets AUTO and clears the tag. mCameraSurface
				// is assigned further down but only read on tap.
				if (rightTitle.getTag() == null) {
					rightTitle.setImageResource(R.drawable.title_flashlight_off_press);
					rightTitle.setTag("");
					Camera.Parameters parameters = mCameraSurface.getCamera().getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					mCameraSurface.getCamera().setParameters(parameters);
				} else {
					rightTitle.setImageResource(R.drawable.title_flashlight_on);
					rightTitle.setTag(null);
					Camera.Parameters parameters = mCameraSurface.getCamera().getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					mCameraSurface.getCamera().setParameters(parameters);
				}
			}
		}));
        if (from == 1){
            setTitleBackgroundColor(getResources().getColor(R.color.app_theme_color2));
        }else{
            setTitleBackgroundColor(getResources().getColor(R.color.app_theme_color1));
        }
        ((TextView)findViewById(R.id.title_middle_text)).setTextColor(Color.WHITE);

        ((TextView)findViewById(R.id.tmp_tip)).setText("请拍摄要上传的图片");

		mCameraSurface = (CameraSurfaceView) findViewById(R.id.parcel_camera);
		mCaptureImage = (ImageView) findViewById(R.id.parcel_image);
		mImageLayout = findViewById(R.id.parcel_image_layout);

		findViewById(R.id.parceL_gallery).setOnClickListener(this);
		findViewById(R.id.parceL_camera).setOnClickListener(this);
		findViewById(R.id.parceL_camera_cancel).setOnClickListener(this);
		findViewById(R.id.parceL_camera_sure).setOnClickListener(this);
	}

    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // When the device is near flat, rotate keeps its last value.
            if(orientation == ORIENTATION_UNKNOWN){
                return;
            }
            Log.i("receiver_camera ","onOrientationChanged:" + orientation);
            // Readings of exactly 0, 45, 135 or 315 match no branch and keep the previous rotate.
            // The 180/270 split is at 215, so 214 gives 180 and 215 gives 270.
            if(orientation > 315 || (orientation > 0 && orientation < 45)){
                rotate = 0; //竖屏
            }else if(orientation > 45 && orientation < 135){
                rotate = 90; //右横屏
            }else if(orientation > 135 && orientation < 215){
                rotate = 180; //反向竖屏
            }else if(orientation >= 215 && orientation < 315){
                rotate = 270; //左横屏
            }
        }
    }


    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		
		// Request 1001 decodes tempUri whatever the intent holds, then also uses a "data" bitmap
		// from the extras if present. Each save makes a new file, so when both exist capturePath
		// ends on the extras bitmap.
		if (requestCode == 1001 && data!=null) {
			Bundle bundle = data.getExtras();
		    Uri uri = Uri.parse(tempUri);
            if (uri != null){
		    	Bitmap b = this.decodeUriAsBitmap(uri);
		    	if (b!=null){
		    		setImageLayout(b);
		    		saveBitmapToFile(b,null);
		    	}
			}
            if(bundle != null) {
    	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	    	Bitmap b=(Bitmap) bundle.getParcelable("data");
    	    	if (b!=null){
    	    		setImageLayout(b);
                    saveBitmapToFile(b,null);
    	    	}
	        }
		} else if (requestCode == 1002 && data != null) {
		    // The picked image is not saved here. It is cropped into tempUri with 0 for the last
		    // two arguments, where a capture passes the frame size.
		    Uri fromUri = data.getData();
		    if (fromUri != null) {
		        CameraManager.getInstance().cuttingWithOutput(this, fromUri.toString(), tempUri, 3, 2, 0, 0);
		    }
		}
	}
	
	/**
	 * Returns null when the Uri cannot be opened or the stream does not decode.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {  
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
	
	private void tackPreviewPicture(){
        // These calls sit outside the try below, so a failure here, such as no open camera,
        // reaches onClick, which toasts and finishes.
        byte[] bytes = mCameraSurface.getPreviewData();
        Camera.Size size = mCameraSurface.getCamera().getParameters().getPreviewSize();  
		try {  
			YuvImage image = new YuvImage(bytes,ImageFormat.NV21, size.width, size.height, null);
			if(image != null){
                Log.d("22222",image.getWidth() + "********" + image.getHeight());
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, stream);
				Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                // A fixed 90 is added to the device angle. For example, rotate 0 saves the frame
                // turned 90, rotate 90 gives 180, and rotate 270 wraps to 0, so the frame is saved
                // unrotated.
                int rotateAngle = (rotate + 90)%360;
                if(rotateAngle != 0){
                    saveBitmapToFile(BitmapUtils.toRotation(bmp,rotateAngle),null);
                }else{
                    saveBitmapToFile(bmp,null);
                }
                stream.close();
                // The crop starts from the file just recorded in capturePath, passing bmp's size
                // before rotation.
                if(Str.isNotEmpty(capturePath) && bmp != null){
                    CameraManager.getInstance().cuttingWithOutput(this, Uri.fromFile(new File(capturePath)).toString(), tempUri, 3, 2, bmp.getWidth(), bmp.getHeight());
                }
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("拍照失败，请重试");
		} 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parceL_gallery:
			CameraManager.getInstance().localPhoto(this);
			break;
		case R.id.parceL_camera:
			try {
				tackPreviewPicture();
			}catch (Exception e){
				e.printStackTrace();
				showToast("请检查设备是否授权拍照权限");
				finish();
			}
			break;
		case R.id.parceL_camera_cancel:
			// capturePath is kept, so confirming after cancel still returns the last saved file.
			mImageLayout.setVisibility(View.GONE);
			mCameraSurface.getCamera().startPreview();
			break;
		case R.id.parceL_camera_sure:
			Intent intent = new Intent();
			// Sent even when capturePath is still null, always with RESULT_OK.
			intent.putExtra("file", capturePath);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void setImageLayout(Bitmap bitmap){
		mImageLayout.setVisibility(View.VISIBLE);
		mCaptureImage.setImageBitmap(bitmap);
		mCaptureImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}

    /**
     * A null _file means a new file is created in the capture directory, named by the current
     * milliseconds, and recorded in capturePath once written. The contents are JPEG at quality 50.
     * Errors are only logged.
     */
    private void saveBitmapToFile(Bitmap bitmap,String _file) {
        BufferedOutputStream outStream = null;
        try {
            String strFilePath = _file;
            if(strFilePath==null){
                // The .png name holds JPEG bytes. The file is created through FileUtils first when
                // absent.
                File imgfile = new File(AppConfig.getCaptureDir(),""+System.currentTimeMillis()+".png");
                if(!imgfile.exists())
                    FileUtils.createNewFileOrDir(imgfile.getPath());
                strFilePath = imgfile.getPath();
            }
            outStream = new BufferedOutputStream(new FileOutputStream(strFilePath));
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG,50,outStream);
            outStream.flush();
            if(ok && _file==null){
                capturePath = strFilePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
