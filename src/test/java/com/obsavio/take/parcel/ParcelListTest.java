/*
 * Covers the all-parcels screen and the lists around it. Two parcels are entered and shown on the
 * stock tab, one is taken from its detail page, and a fresh open of the screen lists one parcel on
 * each tab. Other tests resend a notice against an SMS balance edited on the server, feed
 * date-picker results back to the stock fragment, and open today's pickups from the home. The
 * helpers at the end find a fragment of a given class, its listview, and that list's count text
 * while it is visible.
 */
package com.obsavio.take.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.delivery.activity.StationParcelActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J13: all parcels by status, a parcel's details (taking it, re-sending the notice), the date filter and today's lists. */
@RunWith(RobolectricTestRunner.class)
public class ParcelListTest {

	@Before
	public void signedOut() {
		AppFlow.signOut(); // an earlier test's user and screens (which would take the answers) stay in this JVM
	}

	@Test
	public void allParcelsListsTheStockAndADetailTakesAParcelToTheTakenTab() {
		Activity home = AppFlow.stationLogin("13813000001");
		AppFlow.enterParcel("中通快递", "ZT1300001", "13913000001", "01-1", 1, null);
		AppFlow.enterParcel("圆通速递", "YT1300002", "13913000002", "01-2", 1, null);
		AppFlow.click(home, R.id.station_all_parcel);
		Activity all = AppFlow.next(home);
		assertEquals(ParcelActivity.class, all.getClass());
		// count returns null while the count text is hidden, so the wait keeps polling until the
		// list has loaded.
		assertTrue(AppFlow.waitFor(() -> "当前条件下共2个包裹".equals(count(all, Parcel1Fragment.class)), 5000));

		ListView stock = list(all, Parcel1Fragment.class);
		int at = PickupTest.rowOf(stock, "YT1300002");
		// rowOf gives an adapter position, and performItemClick counts header rows too, so the
		// header count is added.
		stock.performItemClick(null, at + stock.getHeaderViewsCount(), 0);
		Activity details = AppFlow.next(all);
		assertEquals(ParcelDetailsActivity.class, details.getClass());
		// The details must show the parcel's company, pickup code and the small-parcel and default
		// labels.
		assertTrue(AppFlow.texts(details).containsAll(java.util.Arrays.asList("派件包裹详情", "已入库", "圆通速递", "01-2", "小件", "默认")));

		AppFlow.click(details, R.id.confirm_take_tv);
		assertTrue(AppFlow.waitFor(details::isFinishing, 5000));
		ParcelServer server = AppFlow.server();
		synchronized (server) {
			// Only the tapped parcel's status changes; the other keeps status 1.
			assertEquals(2, server.find("parcels", "expressNumber", "YT1300002").get("status"));
			assertEquals(1, server.find("parcels", "expressNumber", "ZT1300001").get("status"));
		}
		// The details screen's result is passed back to the list, which finishes in response.
		AppFlow.returnResult(all, details);
		assertTrue(all.isFinishing());

		AppFlow.click(home, R.id.station_all_parcel);
		Activity again = AppFlow.next(home);
		// Both tabs must have loaded, so the wait needs each count before the rows are checked.
		assertTrue(AppFlow.waitFor(() -> "当前条件下共1个包裹".equals(count(again, Parcel1Fragment.class))
				&& "当前条件下共1个包裹".equals(count(again, Parcel2Fragment.class)), 5000));
		assertEquals(0, PickupTest.rowOf(list(again, Parcel2Fragment.class), "YT1300002"));
		assertEquals(0, PickupTest.rowOf(list(again, Parcel1Fragment.class), "ZT1300001"));
	}

	@Test
	public void resendingTheNoticeNeedsMessagesLeftAndShowsTheChannel() {
		AppFlow.stationLogin("13813000002");
		Map<String, Object> p = AppFlow.enterParcel("韵达快递", "YD1300001", "13913000003", "01-1", 1, null);
		Activity details = AppFlow.start(ParcelDetailsActivity.class, PickupTest.intent(ParcelDetailsActivity.class).putExtra("item", PickupTest.bean(p)));
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(details).contains("未成功通知"), 5000));
		AppFlow.click(details, R.id.sms_tv);
		// The station starts without enough SMS balance, so the first resend is refused.
		assertTrue(AppFlow.waitFor(() -> "短信余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// 未关注公众号的收件人: 微信通知按钮不可点
		details.findViewById(R.id.wx_tv).performClick();
		// The latest toast is unchanged, so the WeChat button gave no toast of its own.
		assertEquals("短信余额不足，请充值", ShadowToast.getTextOfLatestToast());

		ParcelServer server = AppFlow.server();
		synchronized (server) {
			server.find("stations", "id", p.get("stationId")).put("smsCount", 1); // 已充值的一条短信
		}
		AppFlow.click(details, R.id.sms_tv);
		// With one message bought, the resend succeeds and uses it up, taking the balance from 1
		// to 0.
		assertTrue(AppFlow.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			assertEquals(0, server.find("stations", "id", p.get("stationId")).get("smsCount"));
			// The sent message is stored against the parcel's id with the recipient's phone.
			assertEquals("13913000003", server.find("sms", "parcelId", p.get("id")).get("phone"));
		}
		Activity reopened = AppFlow.start(ParcelDetailsActivity.class, PickupTest.intent(ParcelDetailsActivity.class).putExtra("item", PickupTest.bean(p)));
		// Reopened, the details name SMS as the channel the notice went through.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(reopened).contains("短信"), 5000));
	}

	@Test
	public void dateFilterNarrowsTheListAndTheDayRangeNeedsAnEnd() {
		Activity home = AppFlow.stationLogin("13813000003");
		AppFlow.enterParcel("申通快递", "ST1300001", "13913000004", "01-1", 1, null);
		AppFlow.click(home, R.id.station_all_parcel);
		Activity all = AppFlow.next(home);
		assertTrue(AppFlow.waitFor(() -> "当前条件下共1个包裹".equals(count(all, Parcel1Fragment.class)), 5000));
		Fragment stock = fragment(all, Parcel1Fragment.class);

		// The date field lives in the list's header, so it is found through the list view.
		View header = list(all, Parcel1Fragment.class);
		header.findViewById(R.id.choosedateET).performClick();
		Intent open = shadowOf(all).getNextStartedActivity();
		// The picker is started by hand with the intent the list tried to open.
		Activity picker = AppFlow.start(ParcelSelectDateActivity.class, open);
		String month = new SimpleDateFormat("yyyy.MM").format(new Date());
		assertTrue(AppFlow.texts(picker).contains(month));
		// After one tap on the date type the confirm button asks for an end date; a second tap
		// goes back to the month choice, which confirms at once.
		AppFlow.click(picker, R.id.selectdatetypeTV);
		AppFlow.click(picker, R.id.selectdateBT);
		assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
		AppFlow.click(picker, R.id.selectdatetypeTV);
		AppFlow.click(picker, R.id.selectdateBT);
		assertTrue(picker.isFinishing());
		Intent chosen = shadowOf(picker).getResultIntent(); // the list asks again when a call of its was still under way
		// retry delivers the result again, with request code 101, until the count shows 1.
		assertTrue(AppFlow.retry(() -> stock.onActivityResult(101, Activity.RESULT_OK, chosen),
				() -> "当前条件下共1个包裹".equals(count(all, Parcel1Fragment.class)), 5000));
		// The header then shows the chosen month in yyyy.MM form.
		assertEquals(month, ((TextView) header.findViewById(R.id.choosedateET)).getText().toString());

		// No parcel was entered in January 2001, so this month leaves the list empty.
		assertTrue(AppFlow.retry(() -> stock.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("type", 0).putExtra("date", "2001.01")),
				() -> "当前条件下共0个包裹".equals(count(all, Parcel1Fragment.class)), 5000));
	}

	@Test
	public void todaysPickupListFromTheHomeShowsOnlyParcelsTakenToday() {
		Activity home = AppFlow.stationLogin("13813000004");
		Map<String, Object> a = AppFlow.enterParcel("中通快递", "ZT1300011", "13913000005", "01-1", 1, null);
		AppFlow.enterParcel("中通快递", "ZT1300012", "13913000006", "01-2", 1, null);
		Activity confirm = AppFlow.start(ParcelConfirmTakeActivity.class, PickupTest.intent(ParcelConfirmTakeActivity.class).putExtra("item", PickupTest.bean(a)));
		// Only parcel a is taken, so today's pickup list should hold it alone.
		AppFlow.click(confirm, R.id.confirm_BT);
		assertTrue(AppFlow.waitFor(confirm::isFinishing, 5000));

		// This home entry opens today's pickups.
		AppFlow.click(home, R.id.layout2);
		Activity taken = AppFlow.next(home);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(taken).contains("当前条件下共1个包裹"), 5000));
		assertTrue(AppFlow.texts(taken).contains("已取走"));
		assertTrue(AppFlow.texts(taken).contains("中通快递：ZT1300011"));
	}

	/**
	 * Returns the first fragment of the given class and throws if there is none, so a missing tab
	 * fails the test plainly.
	 */
	static Fragment fragment(Activity host, Class<?> type) {
		for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f;
		}
		throw new IllegalStateException("no " + type.getSimpleName());
	}

	static ListView list(Activity host, Class<?> type) {
		// The fragment's view is used directly, so this is called only after the fragment has been
		// created.
		return (ListView) fragment(host, type).getView().findViewById(R.id.listview);
	}

	static String count(Activity host, Class<?> type) {
		TextView count = (TextView) list(host, type).findViewById(R.id.parcel_count);
		// A hidden count gives null, which never equals an expected text, so waits keep going.
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
	}
}
