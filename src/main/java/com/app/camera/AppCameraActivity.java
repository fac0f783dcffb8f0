/*
 * Full-screen capture screen that returns the path of a saved JPEG through the result intent. The
 * CameraSurfaceView owns the camera and keeps its latest preview frame; the shutter turns that
 * frame into a rotated bitmap, shows it over the preview and writes it to the capture directory,
 * recording the path in capturePath. Gallery picks go through CameraManager's cutting step into
 * tempUri, and the result is read back in onActivityResult. An orientation listener, enabled in
 * onResume and disabled in onStop, keeps rotate current for the shutter.
 */
package com.app.camera;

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
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.BaseActivity;
import com.brividor.guojiang.consts.AppConfig;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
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
 * 自定义照相机
 */
public class AppCameraActivity extends BaseActivity implements View.OnClickListener {
    private CameraSurfaceView mCameraSurface;
    private ImageView mCaptureImage;
    private View mImageLayout;
    /**
     * Path of the last successfully written capture; stays null until a save succeeds, and that
     * null is what the confirm button returns.
     */
    private String capturePath;
    private MyOrientationDetector orientationDetector;
    /**
     * Device tilt snapped to 0, 90, 180 or 270 by the orientation listener and read when a photo
     * is taken.
     */
    private int rotate = 0;
    /**
     * Output location handed to the cropping step and then decoded after request 1001 returns.
     */
    private String tempUri = CameraManager.cropOutputUri();
    private Uri mPicUri;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here but only enabled in onResume, so no orientation events arrive before the
        // screen is visible.
        orientationDetector = new MyOrientationDetector(this);
    }

    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            Log.i("receiver_camera ", "onOrientationChanged:" + orientation);

            // Angles exactly 0, 45, 135 or 315 match no branch, so rotate keeps its previous
            // value; for example 100 gives 90 and 250 gives 270.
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
        setContentView(R.layout.app_camera);
        super.findViewById();
        final ImageView rightTitle = (ImageView) findViewById(R.id.title_right_image);
        String title = "为物品拍照";
        // The intent action picks the title and tip text; any unmatched action, including none,
        // falls back to the item wording.
        String extra = getIntent().getAction();
        if ("身份认证".equals(extra)) {
            title = "为证件拍照";
            TextView text = (TextView) findViewById(R.id.tmp_tip);
            text.setText("请拍摄证件的照片");
        } else if ("店铺拍照".equals(extra)) {
            title = "为店铺拍照";
            TextView text = (TextView) findViewById(R.id.tmp_tip);
            text.setText("请店铺的照片");
        } else {
            TextView text = (TextView) findViewById(R.id.tmp_tip);
            text.setText("请拍摄物品的照片");
        }
        getAppTitle().setTitle(new TitleRes(R.drawable.camera_title_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }), new TitleRes(title),
                new TitleRes(R.drawable.title_flashlight_on, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag tracks flash state: null means flash is auto, "" means off.
                        // Since the tag starts null, the first tap turns flash off and the next
                        // sets it to auto.
                        if (rightTitle.getTag() == null) {
                            rightTitle.setImageResource(R.drawable.camera_flashlight_off_press);
                            rightTitle.setTag("");
                            Camera.Parameters parameters = mCameraSurface.getCamera()
                                    .getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            mCameraSurface.getCamera().setParameters(parameters);
                        } else {
                            rightTitle.setImageResource(R.drawable.title_flashlight_on);
                            rightTitle.setTag(null);
                            Camera.Parameters parameters = mCameraSurface.getCamera()
                                    .getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            mCameraSurface.getCamera().setParameters(parameters);
                        }

                    }
                }));

        findViewById(R.id.app_title_layout).setBackgroundColor(
                Color.parseColor("#20252A"));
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
        // Cancelled or failed results are ignored, so the preview stays as it was.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1001 && data != null) {// 相机拍照
            Bundle bundle = data.getExtras();
            Uri uri = Uri.parse(tempUri);
            // Uri.parse does not return null for a string, so the decode runs; decodeUriAsBitmap
            // gives null if the file cannot be opened, and then nothing is shown or saved.
            if (uri != null) {
                Bitmap pic = decodeUriAsBitmap(uri);
                if (pic != null) {
                    setImageLayout(pic);
                    saveBitmapToFile(pic, null);
                }
            }
            // When the result also carries a "data" bitmap it is shown and saved too, so one
            // result can write two files, and capturePath ends on the second.
            if (bundle != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                Bitmap photo = (Bitmap) bundle.getParcelable("data");
                if (photo != null) {
                    setImageLayout(photo);
                    saveBitmapToFile(photo, null);
                }
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 1002 && data != null) {// 从相册中选择图片
            // A gallery pick is not saved directly; it is sent to the cutting step with tempUri as
            // output.
            Uri uri = data.getData();
            if (uri != null) {
                CameraManager.getInstance().cutting(this, uri.toString(), tempUri);
            }
        }
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            // A missing file ends in FileNotFoundException and a null return; an undecodable
            // stream also gives null from BitmapFactory.
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 拍照
     */
    private void tackPreviewPicture() {
        // This is the last frame stored by the preview callback; before any frame arrives it is
        // null and the YuvImage constructor throws, which the catch below turns into a
        // RuntimeException.
        byte[] data = mCameraSurface.getPreviewData();
        Camera.Size size = mCameraSurface.getCamera().getParameters().getPreviewSize();
        try {
            // The frame is NV21 at the current preview size, so it is JPEG-encoded at quality 80
            // and decoded back to get a Bitmap.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width,
                    size.height, null);
            if (image != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80,
                        stream);
                Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(),
                        0, stream.size());
                // The camera frame is rotated a quarter turn from the held device, so 90 is added:
                // rotate 0 gives 90, 90 gives 180, 180 gives 270, and 270 gives 0, which skips
                // rotation.
                int result = (rotate + 90) % 360;
                if (result != 0) {
                    Bitmap bitmap = BitmapUtils.toRotation(bmp, result);
                    // The file is written before the image is shown, so capturePath is already set
                    // when the user can press confirm.
                    saveBitmapToFile(bitmap, null);
                    setImageLayout(bitmap);
                } else {
                    saveBitmapToFile(bmp, null);
                    setImageLayout(bmp);
                }
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parceL_gallery:// 本地相册
                CameraManager.getInstance().localPhoto(this);
                break;
            case R.id.parceL_camera:// 拍照
                // Any capture failure, including the rethrown one from tackPreviewPicture, shows a
                // toast and closes the screen with no result set.
                try {
                    tackPreviewPicture();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showToast("设备出现错误, 请重试");
                    finish();
                }
                break;
            case R.id.parceL_camera_cancel:// 取消
                // Hides the captured image and restarts the camera preview so another shot can be
                // taken; capturePath keeps the last saved file.
                mImageLayout.setVisibility(View.GONE);
                mCameraSurface.getCamera().startPreview();
                break;
            case R.id.parceL_camera_sure:// 确认
                Intent intent = new Intent();
                // capturePath is null if no save succeeded, so callers may receive a null "file"
                // extra.
                intent.putExtra("file", capturePath);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void setImageLayout(Bitmap bitmap) {
        mImageLayout.setVisibility(View.VISIBLE);
        mCaptureImage.setImageBitmap(bitmap);
        mCaptureImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void saveBitmapToFile(Bitmap b, String path) {
        // A null path means a new capture file in the capture directory, and only those writes
        // update capturePath; a given path is written without touching it.
        boolean isCapture = path == null;
        try {
            if (path == null) {
                // The name is the current time in milliseconds with no extension; each call with a
                // null path makes a new file, which replaces capturePath once it is written.
                File captureFile = new File(AppConfig.getCaptureDir(), "" + System.currentTimeMillis());
                if (!captureFile.exists()) {
                    FileUtils.createNewFileOrDir(captureFile.getPath());
                }
                path = captureFile.getPath();
            }
            BufferedOutputStream os = new BufferedOutputStream(
                    new FileOutputStream(path));
            boolean compressed;
            try {
                // JPEG at quality 50; the stream is closed in finally even if compress throws.
                compressed = b.compress(Bitmap.CompressFormat.JPEG, 50, os);
                os.flush();
            } finally {
                os.close();
            }
            // capturePath moves only after compress reports success, so a failed write leaves the
            // earlier path in place. Every exception is logged and swallowed.
            if (isCapture && compressed) {
                capturePath = path;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
