package com.brividor.dianxiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parcelserver.KangarooApi;

/** Helpers of the Kangaroo counter's tests: the station's login and its "寄件管理" tab, a sender's order. */
final class Kangaroo {
	private Kangaroo() {
	}

	/** Signs the station user of this phone in by SMS code and opens the Kangaroo counter's tab (dianxiaosan's HomeFragment). */
	static Activity counter(String phone) {
		AppFlow.forgetEarlierTests(); // earlier tests' screens and user outlive them in the JVM
		Activity home = AppFlow.stationLogin(phone);
		assertEquals(com.obsavio.take.MainActivity.class, home.getClass());
		AppFlow.click(home, R.id.main_tab_2);
		AppFlow.idle(100);
		assertTrue(AppFlow.texts(home).contains("寄件管理"));
		return home;
	}

	/** Types the send code into the counter's send-code box; answers the screen it opens. */
	static Activity enterCode(Activity home, String code) {
		AppFlow.click(home, R.id.home_sender_code_layout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.parcel_check_code)).setText(code);
		return AppFlow.follow(home, 3000);
	}

	/** A sender's order at this station, made as the sender's side makes it. */
	static Map<String, Object> order(String stationPhone, Object... keyValues) {
		return KangarooApi.senderOrder(AppFlow.server(), stationPhone, keyValues);
	}

	/**
	 * A courier's call from his own phone (the courier role of this app, signed in as AppFlow.courierLogin does):
	 * the path with these parameters and his session token; answers the server's JSON.
	 */
	static String courierCall(String courierPhone, String path, String... keyValues) throws Exception {
		String token;
		synchronized (AppFlow.server()) {
			token = (String) ((Map<?, ?>) AppFlow.courier(courierPhone).get("token")).get("token");
		}
		StringBuilder url = new StringBuilder(AppFlow.server().baseUrl()).append('/').append(path).append("?token=").append(token);
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			url.append('&').append(keyValues[i]).append('=').append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		try (java.io.InputStream in = new java.net.URL(url.toString()).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** The server record's value, read under the server's lock. */
	static Object get(Map<String, Object> record, String key) {
		synchronized (AppFlow.server()) {
			return record.get(key);
		}
	}

	/** The latest toast's text (Toast.makeText, or droid.frame's Alert.toast with its own view). */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		TextView view = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.toast_content);
		return view != null ? view.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Whether some text on the screen contains this one. */
	static boolean shows(Activity activity, String text) {
		for (String t : AppFlow.texts(activity)) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
