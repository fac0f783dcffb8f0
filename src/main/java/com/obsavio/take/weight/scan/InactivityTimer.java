/*
 * Keeps one delayed FinishListener, built from the activity, queued on the main looper for five
 * minutes. onActivity cancels and requeues it to restart the countdown, and shutdown cancels it.
 */
package com.obsavio.take.weight.scan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面在 5 分钟没有扫到内容后自动关闭, 以免相机一直开着. 每次扫到内容时调用 onActivity 重新计时.
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final FinishListener mFinish;

	public InactivityTimer(Activity activity) {
		mFinish = new FinishListener(activity);
		onActivity();
	}

	public void onActivity() {
		// Removing first ensures at most one run is pending.
		mHandler.removeCallbacks(mFinish);
		mHandler.postDelayed(mFinish, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		mHandler.removeCallbacks(mFinish);
	}
}
