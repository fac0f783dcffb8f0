/*
 * Runs the invite journey against the shared ParcelServer. A first station logs in and is opened
 * by editing its server row. A second station logs in, submits its details and reaches the opening
 * payment screen, where the first station's user id, entered as a promotion code, lowers the
 * quote. The test then logs back in as the first station and checks that its invite record lists
 * the second station's phone as not yet opened. Before each login, every activity is finished and
 * the cached user is cleared.
 */
package com.obsavio.take.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.verify.VerifyOrderPayActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcelserver.ParcelServer;

/** J23: a station invited by an opened station's promotion code appears in the inviter's invite record. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/**
	 * The test locks on this object around each read or edit of its tables.
	 */
	private final ParcelServer server = AppFlow.server();

	@Test
	public void promotionCodeTakesOffTheFeeAndTheInviteIsRecorded() {
		AppCache.setUser(null);
		AppFlow.stationLogin("13800002301");
		// Kept because the promotion code typed later is this id.
		Integer inviterId = AppCache.getUser().getId();
		synchronized (server) { // an opened station (opening is paid, which the stand-in never is)
			Map<String, Object> s = server.find("stations", "id", AppCache.getUser().getStationId());
			s.put("openStatus", 1);
			s.put("name", "老站");
		}

		droid.frame.activity.ActivityMgr.finishAll();
		AppCache.setUser(null);
		AppFlow.stationLogin("13800002302");
		AppHttp.getInstance().submitStationInfoData("新站", "钱七", "13800002302", "北京市", "北京市", "东城区", "新路2号", "39.9", "116.4");
		// The condition is never true, so this only waits out the 500 ms for the submitted station
		// details to be handled.
		AppFlow.waitFor(() -> false, 500);
		// Cleared so the order id looked up below can only come from this payment.
		AppCache.setOrderId(null);
		Activity pay = AppFlow.start(VerifyOrderPayActivity.class, new Intent().putExtra("type", 2).putExtra("quoteCost", "365"));
		AppFlow.runServices(BaiduLocationService.class);
		((EditText) pay.findViewById(R.id.station_expand_code_et)).setText(String.format("%010d", inviterId));
		// The quote of 365 less this 20 yuan discount gives the realCost of 345.0 asserted below.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(pay).contains("-20元"), 5000));
		AppFlow.click(pay, R.id.verify_pay_tv);
		// The order row appears only after the pay tap's request reaches the server, so its
		// arrival is polled for.
		assertTrue(AppFlow.waitFor(() -> server.find("openOrders", "orderId", AppCache.getOrderId()) != null, 5000));
		synchronized (server) {
			Map<String, Object> order = server.find("openOrders", "orderId", AppCache.getOrderId());
			assertEquals(345.0, order.get("realCost"));
			assertEquals(0, order.get("payStatus"));
		}

		// The inviter has to log in again to see its own invite record.
		droid.frame.activity.ActivityMgr.finishAll();
		AppCache.setUser(null);
		AppFlow.stationLogin("13800002301");
		Activity invite = AppFlow.start(StationInviteActivity.class, new Intent());
		assertTrue(AppFlow.texts(invite).contains("邀请好友开通驿站"));
		AppFlow.clickText(invite, "邀请记录");
		Activity history = AppFlow.next(invite);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(history).contains("13800002302"), 5000));
		// The invited station paid nothing yet, so it is listed as not opened.
		assertTrue(AppFlow.texts(history).contains("未开通"));
	}
}
