/*
 * Walks the SMS recharge flow from the station home. The recharge screen's tabs price an order,
 * the pay screen hands it to the Alipay or WeChat classes, and the record screen lists orders. The
 * tests steer the payment answers through static fields on PayTask and read what was sent from
 * WXAPIFactory. Order and station records are read from the shared server under its monitor. In
 * the paid case, the test confirms the payment on the server itself before it expects the credit
 * to have grown.
 */
package com.obsavio.take.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;


import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J16 SMS recharge: from the station home's 充值 to the order, the cashier (unpaid) and the record. */
@RunWith(RobolectricTestRunner.class)
public class SmsRechargeTest {

	/**
	 * The same server instance AppFlow uses, locked for every record read in this class.
	 */
	private final ParcelServer server = AppFlow.server();

	@Before
	public void signedOut() {
		AppFlow.signOut(); // an earlier test's user and screens stay in the app's statics
	}

	@Test
	public void anSmsOrderStaysUnpaidUntilPaidThenItsCreditGrowsAndItIsListed() {
		Activity home = AppFlow.stationLogin("13800001601");
		AppFlow.click(home, R.id.station_recharge);
		Activity recharge = AppFlow.next(home);
		assertEquals(SmsReChargeActivity.class, recharge.getClass());
		// Tab 1 is the SMS tab; its view holds the count input and the submit button.
		View sms = fragment(recharge, 1).getView();
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(recharge).contains("当前剩余数量: 0条"), 5000));
		assertTrue(AppFlow.texts(recharge).contains("单价: 0.05元/条"));

		((EditText) sms.findViewById(R.id.sms_input)).setText("200");
		// 200 messages at 0.05 each gives 200 × 0.05 = 10.0, shown before anything is sent.
		assertTrue(AppFlow.texts(recharge).contains("*需支付10.0元"));
		sms.findViewById(R.id.submit).performClick();
		Activity pay = AppFlow.follow(recharge, 5000);
		assertEquals(SmsPayActivity.class, pay.getClass());
		assertTrue(AppFlow.texts(pay).containsAll(List.of("200", "0", "10.0")));
		// Each test uses its own phone, so the first order of that user is the one just submitted.
		Map<String, Object> order = orders("13800001601").get(0);
		synchronized (server) {
			assertEquals(200, order.get("smsCount"));
			assertEquals(1, order.get("smsType"));
			assertEquals(10.0, order.get("totalPrice"));
		}

		// Alipay (preselected): the cashier answers 6001, the screen says cancelled and stays
		AppFlow.click(pay, R.id.submit);
		assertTrue(AppFlow.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The order string handed to the Alipay class carries the server's order id.
		assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains(order.get("orderId").toString()));
		assertFalse(pay.isFinishing());
		synchronized (server) {
			assertEquals(0, order.get("payStatus"));
			// The cancelled attempt changes neither the order's payStatus nor the station's SMS
			// credit.
			assertEquals(0, station("13800001601").get("smsCount"));
		}

		// the record lists paid orders only
		AppFlow.click(recharge, R.id.title_right_text);
		Activity record = AppFlow.next(recharge);
		assertEquals(SmsRechargeRecordActivity.class, record.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(record).contains("累计充值0次"), 5000));

		// paid: back at the cashier Alipay answers paid and the provider's notice follows; the credit grows and the record lists it
		AppFlow.back(record);
		// Set before the click, so this cashier call answers paid and the pay screen finishes.
		PayTask.resultStatus = "9000";
		AppFlow.click(pay, R.id.submit);
		assertTrue(AppFlow.waitFor(pay::isFinishing, 5000));
		// Plays the provider's payment notice on the server; the credit and the record are checked
		// only after it.
		CourierApi.of(server).confirmPayment((String) order.get("orderId"));
		// A new recharge screen is opened from home so it reads the remaining count again.
		AppFlow.click(home, R.id.station_recharge);
		Activity again = AppFlow.next(home);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(again).contains("当前剩余数量: 200条"), 5000));
		AppFlow.click(again, R.id.title_right_text);
		Activity paid = AppFlow.next(again);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(paid).contains("累计充值1次"), 5000));
	}

	@After
	public void unpaid() {
		// Runs even when a test fails, so a paid answer set mid-test does not carry into later
		// tests in this JVM.
		PayTask.resultStatus = "6001";
	}

	@Test
	public void theWeChatTabNeedsACountAndItsWeChatPaymentIsCancelled() {
		Activity home = AppFlow.stationLogin("13800001602");
		AppFlow.click(home, R.id.station_recharge);
		Activity recharge = AppFlow.next(home);
		// Tab 2 is the WeChat tab, priced at 0.02 per message.
		View wx = fragment(recharge, 2).getView();
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(recharge).contains("单价: 0.02元/条"), 5000));
		EditText input = wx.findViewById(R.id.sms_input);
		assertEquals("请填写微信充值条数", input.getHint().toString());

		wx.findViewById(R.id.submit).performClick();
		// The empty-count check answers with a toast, and the empty order table shows no order was
		// made.
		AppFlow.idle(100);
		assertEquals("请输入充值条数", ShadowToast.getTextOfLatestToast());
		assertTrue(orders("13800001602").isEmpty());

		input.setText("50");
		wx.findViewById(R.id.submit).performClick();
		Activity pay = AppFlow.follow(recharge, 5000);
		assertEquals(SmsPayActivity.class, pay.getClass());
		Map<String, Object> order = orders("13800001602").get(0);
		synchronized (server) {
			assertEquals(2, order.get("smsType"));
			// 50 messages at 0.02 each gives 50 × 0.02 = 1.0.
			assertEquals(1.0, order.get("totalPrice"));
		}
		// Switches the cashier from the preselected Alipay to WeChat before paying.
		AppFlow.click(pay, R.id.sms_pay_wx_layout);
		AppFlow.click(pay, R.id.submit);
		// The WeChat answer arrives as an activity start on the application. That intent is then
		// fed to WXPayEntryActivity, which shows the cancelled toast.
		assertTrue(AppFlow.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
		AppFlow.start(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(AppFlow.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 2000));
		// The last request sent through WXAPIFactory carries the prepay id the server built from
		// the order id.
		assertEquals("prepay-" + order.get("orderId"), ((PayReq) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1)).prepayId);
		synchronized (server) {
			assertEquals(0, order.get("payStatus"));
			assertEquals(0, station("13800001602").get("wxSmsCount"));
		}
	}

	/** The recharge tab of the given type (1 SMS, 2 WeChat). */
	static Fragment fragment(Activity recharge, int type) {
		// Matches on the int argument type. A fragment without arguments is skipped, and one whose
		// arguments lack the key reads as 0, which matches no tab.
		for (Fragment f : ((FragmentActivity) recharge).getSupportFragmentManager().getFragments()) {
			if (f.getArguments() != null && f.getArguments().getInt("type") == type) return f;
		}
		throw new AssertionError("no tab " + type);
	}

	List<Map<String, Object>> orders(String phone) {
		synchronized (server) {
			// The user's id links smsOrders rows to the phone; the rows come back as the server's
			// own maps.
			Object id = server.find("users", "phone", phone).get("id");
			return server.table("smsOrders").stream().filter(o -> id.equals(o.get("userId"))).collect(Collectors.toList());
		}
	}

	Map<String, Object> station(String phone) {
		synchronized (server) {
			// Follows the user's stationId to the station record, whose smsCount and wxSmsCount
			// fields hold the two credits.
			return server.find("stations", "id", server.find("users", "phone", phone).get("stationId"));
		}
	}
}
