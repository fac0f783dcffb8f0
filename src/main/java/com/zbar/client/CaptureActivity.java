/*
 * Base scan screen that places a full-screen SurfaceView under the subclass layout and decodes
 * frames on a background HandlerThread. The camera opens once the activity is resumed and the
 * surface exists, whichever happens last. restartPreview then starts the preview, requests one
 * frame and starts a two-second focus loop. A failed frame requests the next one, and a success
 * stops the preview and passes the text to callback. onPause stops decoding, clears pending
 * messages and closes the camera.
 */
package com.zbar.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zbar.camera.CameraManager;
import com.zbar.view.BaseFinderView;

import droid.frame.activity.base.FrameBaseActivity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码界面的基类 (zxing 解码). 子类在 super.onCreate 之前用 setLayout 指定布局; 相机预览铺在布局之下,
 * 布局中间应留空(透明). 布局里有 BaseFinderView 时只解其 getScanImageRect 框内的部分.
 * 扫到的内容交给 callback(String): type 0 时扫到一次即停止(子类通常 finish), type 1 时连续扫描.
 */
public class CaptureActivity extends FrameBaseActivity implements SurfaceHolder.Callback {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final int AUTO_FOCUS = 4;
	private static final int RESTART = 5;
	/** 连续扫描时, 两次结果之间的间隔 */
	private static final long RESTART_DELAY_MS = 1500L;

	/** 0: 扫到一次即停止; 1: 连续扫描 */
	protected int type = 0;

	private int layoutResID;
	private boolean keepScreenOn;
	private SurfaceView mSurfaceView;
	private BaseFinderView mFinderView;
	/**
	 * Guards against opening the camera twice when surfaceCreated arrives after onResume.
	 */
	private boolean mHasSurface;
	private boolean mCameraOpen;
	/**
	 * Set by restartPreview and cleared by a result or by stopDecoding; the decode, focus and
	 * result messages check it before continuing.
	 */
	private boolean mDecoding;

	private final MultiFormatReader mReader = new MultiFormatReader();
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private final Handler mScanHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DECODE_SUCCEEDED:
				if (mDecoding) {
					// Cleared before handleDecode so that a second queued result is dropped and a
					// later restartPreview can get past its guard.
					mDecoding = false;
					handleDecode((Result) msg.obj);
				}
				break;
			case DECODE_FAILED:
				if (mDecoding && mDecodeHandler != null) {
					CameraManager.get().requestPreviewFrame(mDecodeHandler, DECODE);
				}
				break;
			case AUTO_FOCUS:
				if (mDecoding) {
					CameraManager.get().requestAutoFocus();
					sendEmptyMessageDelayed(AUTO_FOCUS, 2000L);
				}
				break;
			case RESTART:
				restartPreview();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置界面布局, 在 super.onCreate 之前调用.
	 *
	 * @param keepScreenOn 扫码时屏幕保持常亮
	 */
	protected void setLayout(int layoutResID, boolean keepScreenOn) {
		this.layoutResID = layoutResID;
		this.keepScreenOn = keepScreenOn;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// Only the charset is set, so the reader tries its default range of formats.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		mReader.setHints(hints);

		FrameLayout root = new FrameLayout(this);
		mSurfaceView = new SurfaceView(this);
		// Added first so it sits under the inflated layout, which has to leave the scan area
		// see-through.
		root.addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (layoutResID != 0) {
			View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
			root.addView(content);
			// Searches depth-first and takes the first BaseFinderView; if there is none, the whole
			// frame is decoded.
			mFinderView = findFinder(content);
		}
		setContentView(root);
		CameraManager.init();
	}

	private static BaseFinderView findFinder(View view) {
		if (view instanceof BaseFinderView) {
			return (BaseFinderView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				BaseFinderView finder = findFinder(group.getChildAt(i));
				if (finder != null) {
					return finder;
				}
			}
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = mSurfaceView.getHolder();
		// If the surface survived the pause, the camera opens now; otherwise it waits for
		// surfaceCreated.
		if (mHasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopDecoding();
		if (mCameraOpen) {
			CameraManager.get().closeDriver();
			mCameraOpen = false;
		}
		if (!mHasSurface) {
			mSurfaceView.getHolder().removeCallback(this);
		}
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException e) {
			// 没有相机: 界面留着, 仍可手动输入
			CameraManager.get().closeDriver();
			showToast("相机未发现");
			return;
		} catch (RuntimeException e) {
			// 相机被占用等
			e.printStackTrace();
			return;
		}
		mCameraOpen = true;
		restartPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!mHasSurface) {
			mHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	/** 重新开始预览与解码 */
	public void restartPreview() {
		if (!mCameraOpen || mDecoding) {
			return;
		}
		// Recreated after stopDecoding cleared it, for example on each resume.
		if (mDecodeThread == null) {
			mDecodeThread = new HandlerThread("capture-decode");
			mDecodeThread.start();
			mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == DECODE) {
						decode((byte[]) msg.obj, msg.arg1, msg.arg2);
					}
				}
			};
		}
		mDecoding = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(mDecodeHandler, DECODE);
		mScanHandler.sendEmptyMessage(AUTO_FOCUS);
		if (mFinderView != null) {
			mFinderView.drawViewfinder();
		}
	}

	private void stopDecoding() {
		mDecoding = false;
		// Clears every pending main-thread message, including a scheduled RESTART and any result
		// not yet handled.
		mScanHandler.removeCallbacksAndMessages(null);
		if (CameraManager.get() != null) {
			CameraManager.get().stopPreview();
		}
		if (mDecodeThread != null) {
			// quit does not wait; a decode in progress may still post a result, which is then
			// ignored because mDecoding is false.
			mDecodeThread.quit();
			mDecodeThread = null;
			mDecodeHandler = null;
		}
	}

	/** 在解码线程上运行: 横屏的预览转成竖屏后解码 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		if (data != null && data.length >= width * height) {
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Rotates 90 degrees clockwise, so a 1920 x 1080 landscape frame becomes a
					// 1080-wide, 1920-tall image.
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			int rw = height;
			int rh = width;
			Rect crop = new Rect(0, 0, rw, rh);
			Rect scan = mFinderView == null ? null : mFinderView.getScanImageRect(rw, rh);
			// The finder rect is requested at the rotated size; a null rect, no overlap or an
			// empty overlap falls back to the full frame.
			if (scan == null || !crop.intersect(scan) || crop.isEmpty()) {
				crop.set(0, 0, rw, rh);
			}
			try {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rw, rh, crop.left,
						crop.top, crop.width(), crop.height(), false);
				result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// 这一帧没有条码
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				mReader.reset();
			}
		}
		if (result != null) {
			mScanHandler.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			mScanHandler.sendEmptyMessage(DECODE_FAILED);
		}
	}

	private void handleDecode(Result result) {
		CameraManager.get().stopPreview();
		boolean handled = callback(result.getText());
		// 未处理的结果, 或连续扫描时, 稍后继续扫描
		if (!isFinishing() && (!handled || type == 1)) {
			mScanHandler.sendEmptyMessageDelayed(RESTART, RESTART_DELAY_MS);
		}
	}

	/**
	 * 扫到或输入的内容. 默认以 RESULT_OK 返回 "result" 并关闭界面.
	 *
	 * @return 内容已处理
	 */
	protected boolean callback(String text) {
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(Activity.RESULT_OK, intent);
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		stopDecoding();
		super.onDestroy();
	}
}
