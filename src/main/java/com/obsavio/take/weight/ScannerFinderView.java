/*
 * Draws a scan overlay: a dark mask around a frame rectangle, thin frame lines, L-shaped corner
 * marks, a hint text below and a pulsing center line. init opens the camera only long enough to
 * read a preview size and derives the frame from that size and from whether the screen is wider
 * than the preview. drawLaser posts a delayed message whose handler invalidates the view, so each
 * draw schedules the next; refreshBoxRect and detachment remove the pending message.
 * refreshBoxRect switches between two frame heights.
 */
package com.obsavio.take.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brividor.guojiang.BeeApplication;
import com.obsavio.station.R;
import com.obsavio.take.utils.DeviceUtils;
import com.obsavio.take.weight.scan.CameraConfigurationManager;
import com.obsavio.take.weight.scan.CameraConfigurationUtils;

import droid.frame.utils.android.Log;
import droid.frame.utils.android.MathUtils;

/**
 * 自定义二维码扫描的框框
 */
public final class ScannerFinderView extends RelativeLayout {

    private Context mContext;

    /**
     * 刷新界面的时间
     */
    private static final long ANIMATION_DELAY = 100L;
    private static final int MIN_FOCUS_BOX_TOP = 200;
    private static final int OPAQUE = 0xFF;

    private Rect mRect;
    private Rect mFrameRect;

    private Paint mPaint;
    private int mScannerAlpha;
    /**
     * One laser pulse: alpha rises from transparent to opaque and back over eight frames.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * 四个边角对应的宽度
     */
    private int mAngleThick;
    /**
     * 四个边角对应的长度
     */
    private int mAngleLength;

    private int mMaskColor;
    private int mFrameColor;
    private int mLaserColor;
    private int mTextColor;

    /**
     * 扫描框边线的宽度
     */
    private int mFocusThick;

    /**
     * Static, so shared by every instance; holds the same Point as cameraResolution in portrait
     * order.
     */
    private static Point ScrRes;
    /**
     * 屏幕四边占比
     */
    private double orderWidthWidget;
    private double orderHeightWidget;
    private double phoneHeightWidget;
    private double leftWidget = 0;
    private double topWidget = 0;
    private int left;
    private int top = 0;

    /** 最小的扫码部分宽高 **/
    private int mIN_FOCUS_BOX_WIDTH = 50;
    private int mIN_FOCUS_BOX_HEIGHT = 25;

    CameraConfigurationManager cameraConfigurationManager = null;
    Point cameraResolution;

    /**
     * Each message only invalidates the view; the resulting draw posts the next one, giving one
     * laser frame per ANIMATION_DELAY.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScannerFinderView.this.invalidate();
        }
    };

    public ScannerFinderView(Context context) {
        this(context, null);
    }

    public ScannerFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerFinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        Resources resources = getResources();
        mMaskColor = resources.getColor(R.color.finder_mask);
        mFrameColor = resources.getColor(R.color.finder_frame);
        mLaserColor = resources.getColor(R.color.finder_laser);
        mTextColor = resources.getColor(com.zbar.R.color.white);

        mFocusThick = 1;//中间的线只有一点点
        mAngleThick = 8;
        mAngleLength = 40;
        mScannerAlpha = 0;

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        if (isInEditMode()) {
            return;
        }
        cameraConfigurationManager = new CameraConfigurationManager();
        // Camera.open gives the first back-facing camera or null; it is released right after its
        // parameters are read. With no camera nothing is computed, mFrameRect stays null and
        // onDraw draws nothing.
        Camera camera = Camera.open();
        if (camera != null) {
            cameraConfigurationManager.initFromCameraParameters(camera);
            Camera.Parameters parameters = camera.getParameters();
            camera.release();
            WindowManager manager = (WindowManager) BeeApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();

            Point screenResolution = getDisplaySize(display);
            //realScreenResolution真正的屏幕分辨率
            Point realScreenResolution = new Point();
            realScreenResolution.x = screenResolution.x;
            realScreenResolution.y = screenResolution.y;
            // The screen size goes into landscape order before a preview size is picked, so
            // 720x1280 becomes 1280x720.
            if (screenResolution.x < screenResolution.y) {
                realScreenResolution.x = screenResolution.y;
                realScreenResolution.y = screenResolution.x;
            }

            cameraResolution = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, realScreenResolution);

            // The picked preview size is turned back to portrait order, so x is its width on
            // screen.
            if (cameraResolution.x > cameraResolution.y) {
                // 把宽、高切换一下
                int temp = cameraResolution.x;
                cameraResolution.x = cameraResolution.y;
                cameraResolution.y = temp;
            }

            // A screen wider than the preview gets a full-width frame with fixed left and top
            // fractions; otherwise the frame is narrower and placed from its own size.
            if (DeviceUtils.getScreenResolution(mContext).x > cameraResolution.x) {
                orderWidthWidget = 1;
                orderHeightWidget = MathUtils.div(1, 3);
                phoneHeightWidget = MathUtils.div(1, 4);
                leftWidget = MathUtils.div(1, 6);
                topWidget = MathUtils.div(1, 4);
            } else {
                orderWidthWidget = MathUtils.div(4, 5);
                orderHeightWidget = MathUtils.div(2, 8);
                phoneHeightWidget = MathUtils.div(1, 6);
            }
            ScrRes = cameraResolution;
            Log.d("111", cameraResolution.x);
        }

        setWillNotDraw(false);

        if (mFrameRect == null && cameraResolution != null) {
            int width = (int) (ScrRes.x * orderWidthWidget);
            // Height also scales with the preview width ScrRes.x, so the frame's shape does not
            // depend on the preview height.
            int height = (int) (ScrRes.x * orderHeightWidget);

            if (width == 0 || width < mIN_FOCUS_BOX_WIDTH) {
                width = mIN_FOCUS_BOX_WIDTH;
            }
            if (height == 0 || height < mIN_FOCUS_BOX_HEIGHT) {
                height = mIN_FOCUS_BOX_HEIGHT;
            }

            if (DeviceUtils.getScreenResolution(mContext).x > cameraResolution.x) {
                left = (int) (ScrRes.x * leftWidget);
                top = (int) (ScrRes.x * topWidget);
            } else {
                // For a 720x1280 preview and a 576x180 box, left = (720 - 576) / 2 = 72 centers it
                // and top = (1280 - 180) / 8 = 137.
                left = (ScrRes.x - width) / 2;
                top = (ScrRes.y - height) / 8;
            }
            mFrameRect = new Rect(left, top, left + width, top + height);
            mRect = mFrameRect;
        }
    }

    public Rect getRect() {
        return mRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        Rect frame = mFrameRect;
        if (frame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // The mask bands leave the frame's inside unmasked, plus one extra column and row at its
        // right and bottom.
        mPaint.setColor(mMaskColor);

        // 上面的阴影部分
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        // 左边的阴影部分
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mPaint);
        // 右边的阴影部分
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, mPaint);
        // 下边的阴影部分
        canvas.drawRect(0, frame.bottom + 1, width, height, mPaint);

        drawFocusRect(canvas, frame);
        drawAngle(canvas, frame);
        drawText(canvas, frame);
        drawLaser(canvas, frame);
    }

    /**
     * 扫描框为4根线组成，沿着四边，两端各留出边角的长度
     */
    private void drawFocusRect(Canvas canvas, Rect rect) {
        // With mFocusThick 1 and mAngleLength 40, each edge gets a 1-pixel line stopping 40 pixels
        // short of each corner, where the corner marks take over.
        mPaint.setColor(mFrameColor);
        canvas.drawRect(rect.left + mAngleLength, rect.top, rect.right - mAngleLength, rect.top + mFocusThick, mPaint);
        canvas.drawRect(rect.left, rect.top + mAngleLength, rect.left + mFocusThick, rect.bottom - mAngleLength, mPaint);
        canvas.drawRect(rect.right - mFocusThick, rect.top + mAngleLength, rect.right, rect.bottom - mAngleLength, mPaint);
        canvas.drawRect(rect.left + mAngleLength, rect.bottom - mFocusThick, rect.right - mAngleLength, rect.bottom, mPaint);
    }

    /**
     * 四个边角
     */
    private void drawAngle(Canvas canvas, Rect rect) {
        // Each corner is an L of two filled bars, mAngleLength long and mAngleThick thick, flush
        // with the frame's outer edge, at full alpha.
        mPaint.setColor(mLaserColor);
        mPaint.setAlpha(OPAQUE);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mAngleThick);
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        // 左上角
        canvas.drawRect(left, top, left + mAngleLength, top + mAngleThick, mPaint);
        canvas.drawRect(left, top, left + mAngleThick, top + mAngleLength, mPaint);

        // 右上角
        canvas.drawRect(right - mAngleLength, top, right, top + mAngleThick, mPaint);
        canvas.drawRect(right - mAngleThick, top, right, top + mAngleLength, mPaint);

        // 左下角
        canvas.drawRect(left, bottom - mAngleLength, left + mAngleThick, bottom, mPaint);
        canvas.drawRect(left, bottom - mAngleThick, left + mAngleLength, bottom, mPaint);

        // 右下角
        canvas.drawRect(right - mAngleLength, bottom - mAngleThick, right, bottom, mPaint);
        canvas.drawRect(right - mAngleThick, bottom - mAngleLength, right, bottom, mPaint);
    }

    /**
     * 扫描框下面的提示
     */
    private void drawText(Canvas canvas, Rect rect) {
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_13sp));

        int paddingSocope = 40;
        String textStr = getResources().getString(R.string.auto_scan_notification);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // 拿到字体的高度
        double fontHeight = fontMetrics.bottom - fontMetrics.top;
        // 拿到字体居中时的中心
        double textVerticalCenteier = fontHeight / 2 - fontMetrics.bottom;
        // Subtracting the midpoint of the font's top and bottom from the baseline puts the text's
        // vertical center 40 pixels below the frame.
        float y = rect.bottom + paddingSocope + (float) textVerticalCenteier;
        // Text width is estimated as text size times character count: a 720-pixel screen, 39-pixel
        // size and 10 characters give x = (720 - 390) / 2 = 165.
        float x = (DeviceUtils.getScreenWidth() - mPaint.getTextSize() * textStr.length()) / 2;
        canvas.drawText(textStr, x, y, mPaint);
    }

    /**
     * 绘制中间的扫描线
     */
    private void drawLaser(Canvas canvas, Rect rect) {
        mPaint.setColor(mLaserColor);
        mPaint.setAlpha(SCANNER_ALPHA[mScannerAlpha]);
        mScannerAlpha = (mScannerAlpha + 1) % SCANNER_ALPHA.length;
        // A 3-pixel line across the frame's vertical middle; eight alpha steps at 100 ms make one
        // pulse last about 800 ms.
        int slideTop = rect.top + rect.height() / 2;
        canvas.drawRect(rect.left + 2, slideTop - 1, rect.right - 1, slideTop + 2, mPaint);
        mHandler.sendEmptyMessageDelayed(1, ANIMATION_DELAY);

    }

    /**
     * t of 1 picks the shorter height, any other value the default; it reads ScrRes and
     * cameraResolution, so init must have found a camera.
     */
    public void refreshBoxRect(int t) {
        updateBoxRect(t);
        // Drops the pending frame message; the invalidate from updateBoxRect brings a draw that
        // posts a new one.
        mHandler.removeMessages(1);
        mRect = mFrameRect;
    }

    private void updateBoxRect(int t) {
        int width, height;
        if (t == 1) {
            width = (int) (ScrRes.x * orderWidthWidget);
            height = (int) (ScrRes.x * phoneHeightWidget);
        } else {
            width = (int) (ScrRes.x * orderWidthWidget);
            height = (int) (ScrRes.x * orderHeightWidget);
        }

        // In the wide-screen case only top is recomputed; left keeps its value from init.
        if (DeviceUtils.getScreenResolution(mContext).x > cameraResolution.x) {
            top = (int) (ScrRes.x * topWidget);
        } else {
            left = (ScrRes.x - width) / 2;
            top = (ScrRes.y - height) / 8;
        }

        mFrameRect = new Rect(left, top, left + width, top + height);
        mRect = mFrameRect;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending message so the view is not invalidated after leaving the window.
        mHandler.removeMessages(1);
    }


    /**
     * 获取屏幕的尺寸
     */
    @SuppressLint("NewApi")
    private Point getDisplaySize(final Display display) {
        final Point screenResolution = new Point();
        try {
            // Display.getSize is absent before API 13, so NoSuchMethodError falls back to the
            // older width and height getters.
            display.getSize(screenResolution);
        } catch (java.lang.NoSuchMethodError e) {
            screenResolution.x = display.getWidth();
            screenResolution.y = display.getHeight();
        }

        return screenResolution;
    }
}
