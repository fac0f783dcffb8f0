/*
 * Captures a photo of an item for one recipient and returns its file path. A tap on the shutter
 * turns the camera's latest preview frame into a JPEG, rotates it using the orientation tracked by
 * MyOrientationDetector, saves it under the capture directory and opens the clip screen on it. A
 * gallery pick is sent to the crop tool, which writes to tempUri. onActivityResult shows whichever
 * image comes back, and capturePath tracks the latest saved or clipped file. The confirm button
 * returns capturePath as the "file" extra; cancel hides the shown image and restarts the camera
 * preview.
 */
package com.brividor.guojiang.newcabinet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.obsavio.take.mine.PhotoClipOneActivity;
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

/**
 * 给单个用户送的物品自拍
 */
public class CourierCameraOneToOneActivity extends BaseActivity2 implements View.OnClickListener {
    private CameraSurfaceView mCameraSurface;
    private ImageView mCaptureImage;
    private View mImageLayout;
    private String capturePath;
    /**
     * Device rotation snapped to 0, 90, 180 or 270 by MyOrientationDetector. It stays 0 until a
     * usable reading arrives.
     */
    private int rotate = 0;
    private MyOrientationDetector orientationDetector;
    /**
     * Crop output location. The gallery crop request writes here, and the 1001 branch reads its
     * image back from here.
     */
    String tempUri = CameraManager.cropOutputUri();

    @SuppressLint({"ResourceAsColor", "MissingSuperCall"})
    @Override
    protected void onCreate(Bundle arg0) {
        setStatusBarColor(R.color.app_capture_status);
        super.onCreate(arg0);
        // The detector is enabled in onResume and disabled in onStop, so rotate only updates
        // between those two calls.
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
        setContentView(R.layout.activity_courier_camera);
        super.findViewById();

        final ImageView rightTitle = (ImageView) findViewById(R.id.title_right_image);
        getAppTitle().setTitle(new TitleRes(R.drawable.title_back_2_selector, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        }), new TitleRes("物品拍照"), new TitleRes(R.drawable.title_flashlight_on, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A null tag means the flash is not forced off: the tap switches to FLASH_MODE_OFF
                // and tags the image with an empty string. A tagged image switches back to
                // FLASH_MODE_AUTO and clears the tag.
                if (rightTitle.getTag() == null) {
                    rightTitle.setImageResource(R.drawable.title_flashlight_off_press);
                    rightTitle.setTag("");
                    Camera.Parameters params = mCameraSurface.getCamera().getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCameraSurface.getCamera().setParameters(params);
                } else {
                    rightTitle.setImageResource(R.drawable.title_flashlight_on);
                    rightTitle.setTag(null);
                    Camera.Parameters params = mCameraSurface.getCamera().getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    mCameraSurface.getCamera().setParameters(params);
                }
            }
        }));
        setTitleBackgroundColor(getResources().getColor(R.color.app_capture_status));
        // Both tip views are hidden, so the texts set on them below stay invisible.
        findViewById(R.id.tmp_tip).setVisibility(View.GONE);
        findViewById(R.id.tmp_tip_description).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tmp_tip)).setText("头像建议：");
        ((TextView) findViewById(R.id.tmp_tip_description)).setText("可以看到完整门面，门头清晰，为了让客户更容找到你的店");

        mCameraSurface = (CameraSurfaceView) findViewById(R.id.parcel_camera);
        mCaptureImage = (ImageView) findViewById(R.id.parcel_image);
        mImageLayout = findViewById(R.id.parcel_image_layout);

        findViewById(R.id.parceL_gallery).setOnClickListener(this);
        findViewById(R.id.parceL_camera).setOnClickListener(this);
        findViewById(R.id.parceL_camera_cancel).setOnClickListener(this);
        findViewById(R.id.parceL_camera_sure).setOnClickListener(this);
    }

    /**
     * 照相或者相册选择图片完成后回调
     */
    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {

        // Cancelled or failed results are ignored for every request code.
        if (arg1 != RESULT_OK) {
            return;
        }

        Bitmap bm = null;
        // Crop result: the image at tempUri is shown and saved first. If the intent also carries a
        // "data" bitmap, that one is shown and saved too, so capturePath ends up on the last file
        // written.
        if (arg0 == 1001 && arg2 != null) { // 读取裁剪后的图片
            Bundle bundle = arg2.getExtras();
            Uri imgUri = Uri.parse(tempUri);
            if (imgUri != null) {
                bm = decodeUriAsBitmap(imgUri);
                if (bm != null) {
                    setImageLayout(bm);
                    saveBitmapToFile(bm,null);
                }
            }
            if (bundle != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm = (Bitmap) bundle.getParcelable("data");
                if (bm != null) {
                    setImageLayout(bm);
                    saveBitmapToFile(bm,null);
                }
            }
        } else if (arg0 == 1002) { // 图库选择图片完成
            if (arg2 != null) {
                Uri uri = arg2.getData();
                if (uri != null) {
                    // The picked image is cropped into tempUri, which is where the 1001 branch
                    // reads from.
                    CameraManager.getInstance().cutting(this, uri.toString(), tempUri);
                }
            }
        } else if (1010 == arg0) { // 相机
            // Clip screen result: its output path replaces capturePath and a thumbnail of it is
            // shown. An empty path changes nothing.
            String p = PhotoActionHelper.getOutputPath(arg2);
            if (isNotEmpty(p)) {
                capturePath = p;
                Bitmap bitmap = BitmapUtils.getImageThumbnail(p, 0, 0);
                setImageLayout(bitmap);
            }
        }
    }
    /**
     * Returns null when the URI cannot be opened, and BitmapFactory also yields null for data it
     * cannot decode. The stream is closed in every case, and errors on close are ignored.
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
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    private void tackPreviewPicture() {
        // These two calls sit outside the try block. If the camera or the preview is missing, the
        // exception reaches onClick, which reports a permission problem and closes the screen.
        byte[] buffer = mCameraSurface.getPreviewData();
        Camera.Size size = mCameraSurface.getCamera().getParameters().getPreviewSize();
        try {
            YuvImage image = new YuvImage(buffer, ImageFormat.NV21, size.width, size.height, null);
            if (image != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The whole NV21 frame is encoded at JPEG quality 100 and then decoded back into a
                // Bitmap.
                image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, stream);

                Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                // 90 is added to rotate, so an upright device (rotate 0) gives a 90-degree turn.
                // Rotate 270 gives 360, which % 360 makes 0, so that frame is saved unrotated.
                int desiredRotate = this.rotate + 90;
                if (desiredRotate % 360 != 0) {
                    bmp = BitmapUtils.toRotation(bmp, desiredRotate);
                    saveBitmapToFile(bmp,null);
                } else {
                    saveBitmapToFile(bmp,null);
                }
                stream.close();
                // capturePath now names the file just saved. The clip screen gets that same file
                // as both input and output and reports back under request 1010.
                if (Str.isNotEmpty(capturePath)) {
                    String picFile = android.net.Uri.parse(capturePath).getPath();
                    PhotoActionHelper.clipImage(this,
                            PhotoClipOneActivity.class).input(capturePath).output(picFile).requestCode(1010).start();
                }
            }
        } catch (Exception e) {
            // Any failure after the frame is read shows a retry toast and leaves the screen open.
            e.printStackTrace();
            showToast("拍照失败，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parceL_gallery://相册取图
                CameraManager.getInstance().localPhoto(this);
                break;

            case R.id.parceL_camera://相机取图
                try {
                    tackPreviewPicture();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请检查设备是否授权拍照权限");
                    finish();
                }
                break;
            case R.id.parceL_camera_cancel:
                // Hides the shown image and restarts the preview; capturePath keeps its last
                // value.
                mImageLayout.setVisibility(View.GONE);
                mCameraSurface.getCamera().startPreview();
                break;
            case R.id.parceL_camera_sure:
                // capturePath is null if nothing was saved or the last write failed.
                Intent data = new Intent();
                data.putExtra("file", capturePath);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    // 用户取完图像则显示当前图像
    private void setImageLayout(Bitmap bm) {
        mImageLayout.setVisibility(View.VISIBLE);
        mCaptureImage.setImageBitmap(bm);
        mCaptureImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    // 将图像保存到文件，未指定路径时在拍照目录下新建文件
    private void saveBitmapToFile(Bitmap bm,String path) {
        try {
            if(path == null){
                // The file name is the current time in milliseconds followed by a space, with no
                // extension.
                File captureFile = new File(AppConfig.getCaptureDir(), System.currentTimeMillis() + " ");
                if (!captureFile.exists()) {
                    FileUtils.createNewFileOrDir(captureFile.getPath());
                }
                path = captureFile.getPath();
                // Only a generated path becomes capturePath; a path given by the caller leaves
                // capturePath unchanged.
                capturePath = path;
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            // JPEG quality 50. A write failure is logged and clears capturePath if it points to
            // this file.
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                bos.flush();
            } finally {
                // The stream is closed even when compress or flush throws.
                bos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (path != null && path.equals(capturePath)) {
                capturePath = null;
            }
        }
    }

    public class MyOrientationDetector extends OrientationEventListener {

        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) return;//手机平放时，检测不到有效的角度
            //只检测是否有四个角度的改变
            Log.i("receiver_camera ", "onOrientationChanged:" + orientation);
            // Readings above 315 or from 1 to 44 map to 0, 46 to 134 map to 90, 136 to 214 map to
            // 180, and 215 to 314 map to 270. A reading of exactly 0, 45, 135 or 315 matches no
            // branch and keeps the previous rotate. For example, 100 gives 90.
            if (orientation > 315 || (orientation > 0 && orientation < 45)) { //0度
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
