/*
 * Tests of the station's own parcel list, from orders waiting to be received to parcels waiting
 * for the courier and the fee payment for them. Orders are made on the in-JVM server, then listed
 * and searched on the ordered-list screen; the station receives them through AppHttp. The waiting
 * screen, opened directly, shows the fees due, and its pay button opens the cashier.
 * PayTask.orders records each payment request, so the test counts it before and after the pay
 * click and then checks the newest parcelOrders row on the server. A station that has received
 * nothing has nothing to pay, and no parcelOrders row is made for it.
 */
package com.brividor.dianxiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.brividor.dianxiaosan.home.parcel.ParcelOrderPayTotalActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelOrderedListActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelWaitActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelWaitMainActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: received parcels wait for the courier; the station's order for their fees stays unpaid when Alipay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ParcelPaymentTest {

	@Test
	public void waitingParcelsAreOrderedAndTheUnpaidAlipayLeavesTheOrderOpen() {
		String phone = "13828000001";
		Activity home = Kangaroo.counter(phone);
		// The order carries a company and an amount payable of "12.00", which the waiting screen
		// and the cashier show as the fee.
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13928000001", "userName", "张三", "expressCompanyId", "4",
				"expressCompanyName", "圆通速递", "amountPayable", "12.00");
		// 待处理: the orders not yet received
		AppFlow.click(home, R.id.parcel_ordered);
		Activity ordered = AppFlow.follow(home, 1000);
		assertEquals(ParcelOrderedListActivity.class, ordered.getClass());
		// Only orders not yet received are listed here, each with the sender's phone.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(ordered, "共1个包裹"), 5000));
		assertTrue(Kangaroo.shows(ordered, "下单人手机号：13928000001"));
		// 收取 (as the check list's take button does)
		AppHttp.getInstance().stationReceiveByIds(Kangaroo.get(order, "id"));
		// The receive call is asynchronous, so the test polls until the order's status on the
		// server turns 0.
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(0).equals(Kangaroo.get(order, "status")), 5000));

		// no menu opens this screen (the counter's "揽件" button says 敬请期待): opened as the system would
		Activity wait = AppFlow.start(ParcelWaitMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ParcelWaitMainActivity.class));
		// The count shows one received parcel, and that one is unpaid.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(wait, "共1个包裹(1个未支付)"), 5000));
		assertTrue(Kangaroo.shows(wait, "需支付:12.00元"));
		ListView list = wait.findViewById(R.id.listview);
		// The row's pay area opens the detail screen of the waiting parcels.
		list.getChildAt(0).findViewById(R.id.reachshoppayRL).performClick();
		Activity detail = AppFlow.follow(wait, 1000);
		assertEquals(ParcelWaitActivity.class, detail.getClass());
		assertTrue(Kangaroo.shows(detail, "共有1个包裹等待火箭侠取走"));
		// Going back makes the waiting screen current again before its pay button is clicked.
		AppFlow.back(detail);

		AppFlow.click(wait, R.id.pay_view);
		Activity pay = AppFlow.follow(wait, 5000);
		assertEquals(ParcelOrderPayTotalActivity.class, pay.getClass());
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(pay, "还需支付￥12.00"), 5000));
		// The request count is taken first, so only a request made by this click passes the wait.
		int asked = PayTask.orders.size();
		AppFlow.click(pay, R.id.payBT);
		assertTrue(AppFlow.waitFor(() -> PayTask.orders.size() > asked, 5000));
		AppFlow.idle(500);
		// The payment was not answered as paid, so the cashier stays open.
		assertFalse(pay.isFinishing());
		// The tables are read under the server's lock, as the server writes them from its own
		// thread.
		synchronized (AppFlow.server()) {
			List<Map<String, Object>> orders = AppFlow.server().table("parcelOrders");
			Map<String, Object> o = orders.get(orders.size() - 1);
			// The newest parcelOrders row names this order's id as its parcelIds, as a string;
			// with a single parcel the id stands alone.
			assertEquals(String.valueOf(order.get("id")), o.get("parcelIds"));
			assertEquals(0, o.get("payStatus"));
			assertEquals(false, order.get("payed"));
		}
	}

	@Test
	public void orderedListIsSearchedBySenderPhoneAndNothingReceivedLeavesNothingToPay() {
		String phone = "13828000002";
		Activity home = Kangaroo.counter(phone);
		Kangaroo.order(phone, "orderUserPhone", "13928000002");
		Kangaroo.order(phone, "orderUserPhone", "13928000003");
		AppFlow.click(home, R.id.parcel_ordered);
		Activity ordered = AppFlow.follow(home, 1000);
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(ordered, "共2个包裹"), 5000));

		EditText search = ordered.findViewById(R.id.select_phone);
		search.setText("13928000003");
		// IME_ACTION_DONE on the search box starts the search with the typed phone.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(ordered, "共1个包裹"), 5000));
		assertTrue(Kangaroo.shows(ordered, "下单人手机号：13928000003"));
		assertFalse(Kangaroo.shows(ordered, "下单人手机号：13928000002"));
		search.setText(""); // an empty search lists them all again
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(ordered, "共2个包裹"), 5000));

		// none of them is received yet: nothing waits for the courier and nothing is to be paid
		Activity wait = AppFlow.start(ParcelWaitMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ParcelWaitMainActivity.class));
		// Neither order has been received, so the waiting screen counts zero parcels and zero
		// unpaid.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(wait, "共0个包裹(0个未支付)"), 5000));
		AppFlow.click(wait, R.id.pay_view);
		// The toast is asserted right after the click, with no wait.
		assertEquals("没有需要支付的包裹", Kangaroo.toast());
		// follow answering the same screen means no screen was started within 500 ms.
		assertEquals(wait, AppFlow.follow(wait, 500));
		// The signed-in user's station id is read from AppCache and compared as a string, whatever
		// its stored type.
		String station = String.valueOf(com.brividor.guojiang.app.AppCache.getUser().getStationId());
		synchronized (AppFlow.server()) {
			// No parcelOrders row belongs to this station, so the pay click created no order.
			assertTrue(AppFlow.server().table("parcelOrders").stream().noneMatch(o -> station.equals(String.valueOf(o.get("stationId")))));
		}
	}
}
