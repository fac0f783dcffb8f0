package com.brividor.guojiang.station;

import android.app.Activity;
import android.os.Handler;
import android.widget.AdapterView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obsavio.station.AppFlow;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Predicate;

import parcelserver.ParcelServer;

/** Helpers of the service point, transfer and print tests. */
public final class Points {

	private Points() {
	}

	/**
	 * A code read by the capture screen's camera: the decoder's result goes the way a decoded
	 * frame's does (CaptureActivity's DECODE_SUCCEEDED message while decoding); the capture
	 * screen's result is then handed back to the activity that opened it.
	 */
	public static void scan(Activity from, Activity capture, String code) {
		try {
			Field decoding = com.zbar.client.CaptureActivity.class.getDeclaredField("mDecoding");
			Field handler = com.zbar.client.CaptureActivity.class.getDeclaredField("mScanHandler");
			decoding.setAccessible(true);
			handler.setAccessible(true);
			decoding.set(capture, true);
			((Handler) handler.get(capture)).obtainMessage(2, new Result(code, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		AppFlow.idle(0);
		if (!capture.isFinishing()) {
			throw new IllegalStateException("the capture screen took no result");
		}
		AppFlow.returnResult(from, capture);
	}

	/** A station of this phone that exists already (opened by its owner): the row the station role's opening leaves. */
	public static Map<String, Object> station(String phone, String name, Object... more) {
		ParcelServer server = AppFlow.server();
		synchronized (server) {
			Map<String, Object> st = server.insert("stations", "phone", phone, "name", name, "address", "北京市朝阳区建国路1号",
					"busiTime", "08:00-20:00", "latitude", 39.9087, "longitude", 116.4605, "openStatus", 1);
			for (int i = 0; i + 1 < more.length; i += 2) st.put((String) more[i], more[i + 1]);
			return st;
		}
	}

	/** Clicks the button of the dialog shown last that carries this text. */
	public static void dialogButton(String text) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || !press(d.getWindow().getDecorView(), text)) {
			throw new IllegalStateException("no dialog button " + text + " in " + AppFlow.dialogTexts());
		}
		AppFlow.idle(0);
	}

	private static boolean press(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (press(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	/** Clicks the first list row whose item passes the test, as a tap does; answers false when none does. */
	@SuppressWarnings("unchecked")
	public static <T> boolean tap(AdapterView<?> list, Class<T> type, Predicate<T> test) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (type.isInstance(item) && test.test((T) item)) {
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
				AppFlow.idle(0);
				return true;
			}
		}
		return false;
	}
}
