/*
 * Tests of the stamp shop, opened directly after sign-in: a pack is chosen and ordered, and the
 * cashier's pay button sends a request that PayTask.orders records. PayTask.resultStatus decides
 * how the payment answers; the @After method sets it back to "6001" after each test, and the first
 * test sets "9000" for its second pay. While unpaid, the new stampOrders row keeps payStatus 0,
 * and neither the buy history nor the coupon list shows the stamps. After the paid answer, the
 * test confirms the payment on the server through CourierApi, and both screens then show them.
 */
package com.brividor.dianxiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.brividor.dianxiaosan.coupon.CouponExpireListActivity;
import com.brividor.dianxiaosan.coupon.CouponListActivity;
import com.brividor.dianxiaosan.stamp.StampBuyHistoryActivity;
import com.brividor.dianxiaosan.stamp.StampOrderPayActivity;
import com.brividor.dianxiaosan.stamp.StampStoreActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parcelserver.CourierApi;

/** J31: a stamp pack ordered in the stamp shop stays unpaid when Alipay answers unpaid, so no stamp or coupon appears, until it is paid. */
@RunWith(RobolectricTestRunner.class)
public class StampCouponTest {

	@Test
	public void stampOrderIssuesNoCouponUntilPaidThenItsCouponsShow() {
		String phone = "13831000001";
		Kangaroo.counter(phone);
		// opened as MyFragment's "邮票商店" does (plain Intent)
		Activity store = AppFlow.start(StampStoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StampStoreActivity.class));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(store, "寄件邮票"), 5000));
		ListView list = store.findViewById(R.id.listview);
		AppFlow.idle(100);
		// This takes the first row after the list's headers and its first pack choice.
		android.view.View pack = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.stamp_choose1);
		assertEquals("1.9", ((android.widget.TextView) pack.findViewById(R.id.stamp_price)).getText().toString()); // the pack's price a stamp
		// At 1.9 a stamp, the 50-stamp pack comes to 50 × 1.9 = 95.0, which the store shows as its
		// total.
		pack.performClick(); // 50 张
		assertTrue(Kangaroo.shows(store, "￥95.0"));
		AppFlow.click(store, R.id.stamp_order_submit);
		Activity pay = AppFlow.follow(store, 5000);
		assertEquals(StampOrderPayActivity.class, pay.getClass());
		// The cashier shows the same total with two decimals, and the pack's count of stamps.
		assertTrue(Kangaroo.shows(pay, "总计:￥95.00"));
		assertTrue(Kangaroo.shows(pay, "50张"));

		// The request count is taken first, so only a request made by this click passes the wait.
		int asked = PayTask.orders.size();
		AppFlow.click(pay, R.id.pay_ok_button);
		assertTrue(AppFlow.waitFor(() -> PayTask.orders.size() > asked, 5000));
		AppFlow.idle(500);
		// The payment is answered as unpaid, so the cashier stays open.
		assertFalse(pay.isFinishing());
		synchronized (AppFlow.server()) {
			List<Map<String, Object>> orders = AppFlow.server().table("stampOrders");
			Map<String, Object> o = orders.get(orders.size() - 1);
			assertEquals(2, o.get("sid"));
			assertEquals(0, o.get("payStatus"));
			// The newest payment request carries the total as total_fee="95.00".
			assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains("total_fee=\"95.00\""));
		}

		// The title's right text on the store opens the buy history.
		AppFlow.click(store, R.id.title_right_text);
		Activity history = AppFlow.follow(store, 1000);
		assertEquals(StampBuyHistoryActivity.class, history.getClass());
		AppFlow.idle(500);
		assertFalse(Kangaroo.shows(history, "寄件邮票")); // only paid orders are listed

		Activity coupons = AppFlow.start(CouponListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class));
		AppFlow.idle(500);
		// The unpaid order has issued no coupon, so the coupon list does not show the stamps
		// either.
		assertFalse(Kangaroo.shows(coupons, "寄件邮票"));
		// The title's right text on the coupon list opens the list of expired coupons.
		AppFlow.click(coupons, R.id.title_right_text);
		Activity expired = AppFlow.follow(coupons, 1000);
		assertEquals(CouponExpireListActivity.class, expired.getClass());

		// paid: back at the cashier Alipay answers paid and the provider's notice follows; the history lists it and its
		// stamps show as coupons
		AppFlow.back(expired);
		AppFlow.back(coupons);
		AppFlow.back(history);
		// With "9000" the next pay is answered as paid.
		PayTask.resultStatus = "9000";
		AppFlow.click(pay, R.id.pay_ok_button);
		// On the paid answer the cashier closes itself.
		assertTrue(AppFlow.waitFor(pay::isFinishing, 5000));
		synchronized (AppFlow.server()) {
			List<Map<String, Object>> orders = AppFlow.server().table("stampOrders");
			// The newest stampOrders row's orderId is confirmed on the server, under its lock.
			CourierApi.of(AppFlow.server()).confirmPayment(String.valueOf(orders.get(orders.size() - 1).get("orderId")));
		}
		Activity paid = AppFlow.start(StampBuyHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), StampBuyHistoryActivity.class));
		// Fresh screens load the paid order into the history and its stamps into the coupon list.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(paid, "寄件邮票"), 5000));
		Activity usable = AppFlow.start(CouponListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(usable, "寄件邮票"), 5000));
	}

	@After
	public void unpaid() {
		// resultStatus is static, so it is set back to "6001" after every test, and the next
		// test's payments are answered unpaid even if this one set "9000".
		PayTask.resultStatus = "6001";
	}

	@Test
	public void orderWithNoStampChosenShowsTheServersMessageAndOpensNoCashier() {
		Kangaroo.counter("13831000002");
		Activity store = AppFlow.start(StampStoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StampStoreActivity.class));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(store, "寄件邮票"), 5000));
		// The stampOrders count is taken before the submit, for the comparison below.
		int orders;
		synchronized (AppFlow.server()) {
			orders = AppFlow.server().table("stampOrders").size();
		}
		AppFlow.click(store, R.id.stamp_order_submit);
		assertTrue(AppFlow.waitFor(() -> "请选择邮票".equals(Kangaroo.toast()), 5000));
		// follow answering the store itself means no cashier was started within 500 ms.
		assertEquals(store, AppFlow.follow(store, 500));
		synchronized (AppFlow.server()) {
			// The row count is unchanged, so the refused submit made no stamp order.
			assertEquals(orders, AppFlow.server().table("stampOrders").size());
		}
	}
}
