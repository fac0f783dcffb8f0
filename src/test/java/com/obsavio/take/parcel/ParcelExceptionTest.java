/*
 * Checks the exception screen reached from the station home. A parcel put into stock is scanned
 * and given a reason from a popup, after which the list counts it and its server row holds the new
 * status and type. A second test marks a parcel, tries to return an unknown number, then returns
 * the marked one. A third opens the exception form directly and needs a written reason before it
 * submits. The scan helper stands in for the camera scanner by answering its started intent with a
 * chosen number.
 */
package com.obsavio.take.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brividor.guojiang.app.AppCaptureActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J14: a scanned parcel is marked as an exception (it leaves the stock for the exception list) or sent back. */
@RunWith(RobolectricTestRunner.class)
public class ParcelExceptionTest {

	/**
	 * Each test starts signed out, so no earlier user or screen takes this test's answers.
	 */
	@Before
	public void signedOut() {
		AppFlow.signOut();
	}

	@Test
	public void scannedParcelMarkedRefusedShowsInTheExceptionList() {
		Activity home = AppFlow.stationLogin("13814000001");
		// enterParcel returns the parcel's server row, whose fields are read later under the
		// server lock.
		Map<String, Object> p = AppFlow.enterParcel("中通快递", "ZT1400001", "13914000001", "01-1", 1, null);
		AppFlow.click(home, R.id.station_abnormal_parcel);
		Activity screen = AppFlow.next(home);
		assertEquals(ParcelNewExceptionActivity.class, screen.getClass());
		// The first scan waits until the screen has loaded enough to show its exception button.
		assertTrue(AppFlow.waitFor(() -> screen.findViewById(R.id.exception_btn).isShown(), 5000));

		scan(screen, R.id.exception_btn, "ZT1400001");
		PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The rejection reason gives the exceptionType of 1 and the 拒收 label checked below.
		reasons.getContentView().findViewById(R.id.rejection_tv).performClick();
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(screen).contains("当前共1个异常包裹"), 5000));
		assertTrue(ShadowToast.showedToast("操作成功"));
		assertTrue(AppFlow.texts(screen).contains("拒收"));
		synchronized (AppFlow.server()) {
			assertEquals(3, p.get("status"));
			assertEquals(1, p.get("exceptionType"));
		}
	}

	@Test
	public void returningTakesAnExceptionParcelBackAndAnUnknownNumberIsRefused() {
		Activity home = AppFlow.stationLogin("13814000002");
		Map<String, Object> p = AppFlow.enterParcel("圆通速递", "YT1400001", "13914000002", "01-1", 1, null);
		AppFlow.click(home, R.id.station_abnormal_parcel);
		Activity screen = AppFlow.next(home);
		scan(screen, R.id.parcel_marker, "YT1400001");
		// The other reason is listed with the 其他 label.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.other_tv).performClick();
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(screen).contains("当前共1个异常包裹"), 5000));
		assertTrue(AppFlow.texts(screen).contains("其他"));

		// This number was never entered, so the server answers that it is not in stock.
		scan(screen, R.id.parcel_return, "NO1400404");
		assertTrue(AppFlow.waitFor(() -> "该运单号不在库中".equals(ShadowToast.getTextOfLatestToast()), 5000));

		scan(screen, R.id.parcel_return, "YT1400001");
		// The status is read only once the exception button is shown again after the return.
		assertTrue(AppFlow.waitFor(() -> screen.findViewById(R.id.exception_btn).isShown(), 5000));
		synchronized (AppFlow.server()) {
			assertEquals(4, p.get("status"));
		}
	}

	@Test
	public void exceptionFormNeedsAReasonForOtherAndStoresIt() {
		AppFlow.stationLogin("13814000003");
		Map<String, Object> p = AppFlow.enterParcel("韵达快递", "YD1400001", "13914000003", "01-1", 1, null);
		// The form gets the parcel's bean, built by PickupTest's helpers from the server row.
		Activity form = AppFlow.start(ParcelExceptionActivity.class, PickupTest.intent(ParcelExceptionActivity.class).putExtra("item", PickupTest.bean(p)));
		assertTrue(AppFlow.texts(form).contains("取件码：01-1"));
		AppFlow.click(form, R.id.exception_item3);
		AppFlow.click(form, R.id.submit);
		// Submitting with the third item and no text is refused with a request for a reason.
		assertTrue(AppFlow.waitFor(() -> "请输入异常原因".equals(ShadowToast.getTextOfLatestToast()), 5000));

		((EditText) form.findViewById(R.id.exceptionET)).setText("外包装进水");
		AppFlow.click(form, R.id.submit);
		// With a reason typed, the form finishes once the server has stored it.
		assertTrue(AppFlow.waitFor(form::isFinishing, 5000));
		ParcelServer server = AppFlow.server();
		synchronized (server) {
			assertEquals(3, p.get("status"));
			assertEquals("外包装进水", p.get("exceptionDesc"));
		}
	}

	/** Taps the scan button and hands back the scanner's answer, as AppCaptureActivity does. */
	static void scan(Activity screen, int button, String number) {
		AppFlow.click(screen, button);
		// getNextStartedActivity removes the intent, so the next scan sees only the one it starts.
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppCaptureActivity.class.getName(), open.getComponent().getClassName());
		// The number comes back under the "result" key with RESULT_OK, the way the scanner screen
		// answers.
		shadowOf(screen).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("result", number));
		// Idling lets the screen handle the result before the caller looks at it.
		AppFlow.idle(0);
	}
}
