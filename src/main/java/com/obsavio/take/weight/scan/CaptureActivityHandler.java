/*
 * Runs the scan loop between the main looper and one background decode thread.
 * restartPreviewAndDecode starts the preview and requests one frame, which arrives on the decode
 * thread. decode rotates and crops the frame, tries to read a barcode and posts the success or
 * failure back here. A failure requests the next frame, so only one frame is in flight at a time.
 * A success moves mState out of PREVIEW and stops the loop until the next restart, while a
 * separate focus cycle repeats as long as the state is PREVIEW.
 */
package com.obsavio.take.weight.scan;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.brividor.BaseActivity2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码界面的解码循环 (zxing): 在后台线程解码相机的一帧预览, 只解 activity.getCropRect() 框内的部分;
 * 解出结果后交给 activity.handleDecode(Result) 并停下, 直到 restartPreviewAndDecode 再次开始.
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final int AUTO_FOCUS = 4;

	/**
	 * PREVIEW means scanning, SUCCESS means stopped after a result or before the first start, and
	 * DONE means shut down; only PREVIEW lets messages continue the loop.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final BaseActivity2 mActivity;
	private final MultiFormatReader mReader = new MultiFormatReader();
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private State mState;

	public CaptureActivityHandler(BaseActivity2 activity) {
		super(Looper.getMainLooper());
		mActivity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// Limits the reader to these one-dimensional formats plus QR, so other symbol types are
		// not tried.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
				BarcodeFormat.CODE_93, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
				BarcodeFormat.UPC_E, BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		mReader.setHints(hints);
		// Starting from SUCCESS instead of PREVIEW lets restartPreviewAndDecode get past its early
		// return.
		mState = State.SUCCESS;
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE_SUCCEEDED:
			// Results that arrive after a success or after shutdown are dropped, so handleDecode
			// runs once per restart.
			if (mState == State.PREVIEW) {
				mState = State.SUCCESS;
				mActivity.handleDecode((Result) message.obj);
			}
			break;
		case DECODE_FAILED:
			// 没解出, 继续取下一帧
			if (mState == State.PREVIEW && mDecodeHandler != null) {
				CameraManager.get().requestPreviewFrame(mDecodeHandler, DECODE);
			}
			break;
		case AUTO_FOCUS:
			if (mState == State.PREVIEW) {
				// Re-arms focus; CameraManager posts AUTO_FOCUS back 1.5 s after each focus pass,
				// and the cycle ends once the state leaves PREVIEW.
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		default:
			break;
		}
	}

	/** 开始(或重新开始)预览与解码 */
	public void restartPreviewAndDecode() {
		// Returning while already scanning prevents a second frame request and a second focus
		// cycle.
		if (mState == State.PREVIEW) {
			return;
		}
		if (mDecodeThread == null) {
			mDecodeThread = new HandlerThread("scan-decode");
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
		mState = State.PREVIEW;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(mDecodeHandler, DECODE);
		CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
	}

	/** 停止预览与解码, 并等解码线程结束 */
	public void quitSynchronously() {
		mState = State.DONE;
		CameraManager.get().stopPreview();
		if (mDecodeThread != null) {
			mDecodeThread.quit();
			try {
				// Waits at most 500 ms for a decode in progress, and re-sets the interrupt flag
				// instead of dropping it.
				mDecodeThread.join(500L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mDecodeThread = null;
			mDecodeHandler = null;
		}
		// Drops results and focus ticks that are already queued, so none of them acts on the
		// stopped camera.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	/** 在解码线程上运行: 横屏的预览先转成竖屏, 再按扫码框裁剪 */
	private void decode(byte[] data, int width, int height) {
		// Only the first width * height bytes (NV21's luminance plane) are used; shorter data
		// counts as a failed frame, so the loop goes on.
		if (data == null || data.length < width * height) {
			obtainMessage(DECODE_FAILED).sendToTarget();
			return;
		}
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rotates 90 degrees clockwise: pixel (x, y) goes to row x, column height - 1 - y.
				// With width 4 and height 2, (0, 0) goes to index 1 and (3, 1) goes to index 6.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		int rw = height;
		int rh = width;
		Rect rect = mActivity.getCropRect();
		Rect crop = new Rect(0, 0, rw, rh);
		// intersect trims crop to its overlap with the activity's rect in rotated-frame
		// coordinates; a null rect, no overlap or an empty overlap falls back to the whole frame.
		if (rect != null && crop.intersect(rect) && crop.width() > 0 && crop.height() > 0) {
			// crop 已是框与画面的交集
		} else {
			crop.set(0, 0, rw, rh);
		}
		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rw, rh, crop.left, crop.top,
					crop.width(), crop.height(), false);
			result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧没有条码
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// Clears the state that decodeWithState keeps, whether or not this frame decoded.
			mReader.reset();
		}
		if (result != null) {
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}
}
