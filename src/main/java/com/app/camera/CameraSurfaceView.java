/*
 * Camera preview view that opens the back camera when its surface is created, sizes itself to a
 * square below the title, and picks the supported preview size closest to that shape. A preview
 * callback keeps only the latest frame, which getPreviewData hands to the capture screen. If the
 * camera could not be opened, surfaceChanged shows a dialog whose dismissal finishes the activity,
 * and surfaceDestroyed stops the preview and releases the camera.
 */
package com.app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import droid.frame.ui.dialog.AppDialog;

import java.util.List;

/**
 * 照相机View, 预览界面
 */
public class CameraSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {
    private Camera mCamera;
    /**
     * Set true in surfaceCreated after the preview starts and again in every surfaceChanged;
     * nothing here sets it back to false.
     */
    private boolean isPreview;// 预览
    private List<Camera.Size> mSupportedPreviewSizes;
    private Camera.Size mPreviewSize;
    private AppDialog dialog;

    public CameraSurfaceView(Context context, AttributeSet as) {
        super(context, as);
        isPreview = false;
        getHolder().addCallback(this);
    }

    /**
     * Returns null only when the list is null; otherwise some size is always chosen.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> previewSizes,
                                              int screenWidth, int screenHeight) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) screenWidth / screenHeight;
        if (previewSizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Integer.MAX_VALUE;

        // Try to find a size matching the aspect ratio
        for (Camera.Size size : previewSizes) {
            // Keeps the last size whose width/height ratio is within 0.1 of the target. The view
            // is square, so the target is 1.0 and a 720x720 entry would match.
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) < ASPECT_TOLERANCE)
                optimalSize = size;
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            for (Camera.Size size : previewSizes) {
                // The fallback compares height/width to the target. With target 1.0 and sizes
                // 1280x720 (0.5625, off by 0.4375) and 640x480 (0.75, off by 0.25), 640x480 wins.
                double ratio = (double) size.height / size.width;
                double differ = ratio - targetRatio;
                if (Math.abs(differ) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(differ);
                }
            }
        }

        return optimalSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures to the spec sizes first; super.onMeasure runs afterwards and sets the final
        // measured size.
        final int width = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceCreated(SurfaceHolder mHolder) {
        try {
            WindowManager wm = ((Activity) getContext())
                    .getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int width = 0;
            int height = 0;
            // The view is a square: for a 1080 px wide screen at density 3 this gives 1032x1032
            // with 48 px side margins and a 180 px top margin.
            width = dm.widthPixels - (int) (16 * dm.density);
            height = width;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = (int) (16 * dm.density);
            params.topMargin = (int) (60 * dm.density);
            params.rightMargin = (int) (16 * dm.density);
            setLayoutParams(params);

            Camera.CameraInfo info = new Camera.CameraInfo();
            int number = Camera.getNumberOfCameras();
            int cameraId = 0;
            // Uses the first back-facing camera; if none exists cameraId stays 0.
            for (int i = 0; i < number; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            mCamera = Camera.open(cameraId);
            if (mCamera == null)
                return;
            mCamera.setDisplayOrientation(90);
            // The JPEG rotation comes from camera 0's sensor orientation and the display rotation,
            // not from the camera chosen above.
            int cameraRotation = this.cameraIdDisplayRotation();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setJpegQuality(100);
            parameters.setPictureFormat(PixelFormat.JPEG);
            parameters.setRotation(cameraRotation);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
            if (mSupportedPreviewSizes != null) {
                mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes,
                        width, height);
            }
            // This line needs mPreviewSize to be set; if the size list is null it is still null,
            // and the resulting exception goes to the catch below.
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            mCamera.setParameters(parameters);

            mCamera.setPreviewDisplay(mHolder);

            // A camera error releases and clears the camera, so later getCamera calls return null.
            mCamera.setErrorCallback(new Camera.ErrorCallback() {

                @Override
                public void onError(int error, Camera camera) {
                    mCamera.release();
                    mCamera = null;
                }
            });
            // Every preview frame replaces data, so getPreviewData always returns the most recent
            // frame only.
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();

            isPreview = true;

        } catch (Exception exception) {
            // Failures are logged and any opened camera is released, so mCamera is null, which
            // surfaceChanged reports.
            Log.e("camera_surfaceview", exception.getMessage());
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    // 坐标变换
    private int cameraIdDisplayRotation() {
        Camera.CameraInfo ci = new Camera.CameraInfo();
        Camera.getCameraInfo(0, ci);
        int rotation = ((Activity) getContext()).getWindowManager()
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Adding 360 before the modulo keeps the result positive: sensor 90 with display rotation
        // 270 gives (90 - 270 + 360) % 360 = 180.
        return (ci.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceChanged(SurfaceHolder mHolder, int i, int j, int k) {
        isPreview = true;
        // mCamera is null here when opening or setup in surfaceCreated failed; the isShowing check
        // keeps repeated surface changes from stacking dialogs.
        if (mCamera == null && getContext() instanceof Activity) {
            if (dialog != null && dialog.isShowing())
                return;
            final Activity activity = (Activity) getContext();
            dialog = new AppDialog(activity);
            dialog.setContent("设备出现错误, 请检查相机权限设置或重新启动");
            dialog.setConfirmClickListener("我知道了", null);
            dialog.show();
            // Dismissing the dialog in any way finishes the hosting activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    activity.finish();

                }
            });
        }


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (mCamera != null) {
            // The preview callback is removed before stopping so no frame reaches the released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public boolean isPreview() {
        return isPreview;
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Last preview frame in the camera's preview format (NV21 by default); null until the first
     * frame arrives.
     */
    private byte[] data;
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] bs, Camera camera) {
            data = bs;

        }
    };

    public byte[] getPreviewData() {
        return data;
    }


}
