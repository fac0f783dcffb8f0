/*
 * Tests the courier's pickup flow. It goes from the home's 取件任务 entry to the list of points with
 * waiting parcels, then either scans a station code into that station's parcel list or opens a
 * cabinet's list. From there it binds bag codes by scanning, refuses parcels and collects them.
 * The static helpers chain together: points reaches ServicePointActivity once two location
 * services have run and the station is listed, and shows checks a row. scanStation taps that row
 * and feeds a code to the capture screen. Each test builds its own stations and parcels through
 * Points and CourierApi, then checks both the screens and the server's maps under the server lock.
 */
package com.brividor.guojiang.newcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.brividor.guojiang.model.CabinetBean;
import com.brividor.guojiang.station.Points;
import com.brividor.guojiang.station.StationParcelListActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J35: a courier finds a station with parcels, scans its code, binds a bag code and collects its paid parcel. */
@RunWith(RobolectricTestRunner.class)
public class ServicePointTest {

	/** The courier's 取件任务 list (Mine tab) with its first location fix; answers it once the station shows. */
	static Activity points(Activity home, String stationName) {
		// Without this run the wait below times out, because 开工 only appears once the home has had
		// a fix.
		AppFlow.runServices(com.brividor.guojiang.loc.CourierLocationService.class); // the home's first fix loads it
		// The message carries the home and its texts, so a timeout shows what the screen held.
		assertTrue(home + " " + AppFlow.texts(home), AppFlow.waitFor(() -> AppFlow.texts(home).contains("开工"), 5000));
		AppFlow.click(home, R.id.take_task_tv);
		Activity points = AppFlow.next(home);
		assertEquals(ServicePointActivity.class, points.getClass());
		// This second location service runs only after the point screen is open, and the station
		// list is polled only after it.
		AppFlow.runServices(BaiduLocationService.class);
		// On timeout, the message lists the screen's texts, the latest toast and the adapter's row
		// count, to show why the station never appeared.
		assertTrue(AppFlow.texts(points) + " " + ShadowToast.getTextOfLatestToast() + " " + ((ListView) points.findViewById(R.id.listview)).getAdapter().getCount(),
				AppFlow.waitFor(() -> shows((ListView) points.findViewById(R.id.listview), stationName), 5000));
		return points;
	}

	/** Whether the list holds the row of this station (the server's list holds every station with waiting parcels). */
	static boolean shows(ListView list, String stationName) {
		// Checks every adapter position, including any header or footer. Only items that are
		// StationCabubetBean can match; a null item fails instanceof and is skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CabinetBean.StationCabubetBean && stationName.equals(((CabinetBean.StationCabubetBean) item).getName())) {
				return true;
			}
		}
		return false;
	}

	/** Taps the station's row and scans this code at the capture screen; answers the screen reached. */
	static Activity scanStation(Activity points, Map<String, Object> st, String code) {
		ListView list = points.findViewById(R.id.listview);
		// The row is matched by the station's id from the server map, not by name.
		assertTrue(Points.tap(list, CabinetBean.StationCabubetBean.class, s -> s.getId() == (Integer) st.get("id")));
		Activity capture = AppFlow.next(points);
		assertEquals(AppCaptureActivity.class, capture.getClass());
		assertTrue(AppFlow.texts(capture).contains("扫描驿站二维码"));
		// Points.scan gets both the point list and the capture screen. follow then returns
		// whatever screen comes up within 3 seconds. For a good code that is the station's parcel
		// list; for a bad code it stays ServicePointActivity, which
		// wrongStationCodeAndUnboundParcelAreRefused checks.
		Points.scan(points, capture, code);
		return AppFlow.follow(points, 3000);
	}

	@Test
	public void collectsPaidParcelOfScannedStationAfterBindingBagCode() {
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.openCourier("13903500001");
		Map<String, Object> st = Points.station("13903500011", "幸福里驿站");
		// payed is true so the parcel can be selected and collected. The last test shows that an
		// unpaid parcel at a station blocks selection.
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) st.get("id"), "payed", true, "senderName", "赵六");

		Activity points = points(home, "幸福里驿站");
		Activity check = scanStation(points, st, "https://qr.example/station?code=" + st.get("id"));
		assertEquals(StationParcelListActivity.class, check.getClass());
		// 立即绑定 in the bag-code field marks a parcel that has no bag code yet.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(check).contains("投递编号: 立即绑定"), 5000));
		assertTrue(AppFlow.texts(check).contains("寄件码: " + parcel.get("checkCode")));
		synchronized (server) {
			// Opening the station's list by scan must have created an arrival row for this
			// station.
			assertEquals(st.get("id"), server.find("arrivals", "stationId", st.get("id")).get("stationId"));
		}

		// bind a bag code: tap 立即绑定 and scan the bag's label
		ListView list = check.findViewById(R.id.listview);
		// The first child view is the station's only parcel row here.
		list.getChildAt(0).findViewById(R.id.station_parcel_bagCode).performClick();
		Points.scan(check, AppFlow.next(check), "BAG350000001");
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(check).contains("投递编号: BAG350000001"), 5000));
		// The parcel map returned by createStationParcel is checked for bagCode, and it must show
		// the bound code.
		assertEquals("BAG350000001", parcel.get("bagCode"));

		AppFlow.click(check, R.id.station_check); // 全选
		assertTrue(AppFlow.texts(check).contains("已选择1个包裹"));
		AppFlow.click(check, R.id.station_submit);
		assertTrue(AppFlow.dialogTexts().contains("你将揽收1个包裹"));
		Points.dialogButton("确定");
		assertTrue(AppFlow.waitFor(check::isFinishing, 5000));
		// Collection sets status 1 and the collecting courier's id on the parcel.
		synchronized (server) {
			assertEquals(1, parcel.get("status"));
			assertEquals(AppFlow.courier("13903500001").get("id"), parcel.get("courierId"));
			Map<String, Object> inHand = server.find("taskParcels", "parcelId", parcel.get("parcelId"));
			// The collected parcel also gets a taskParcels row, found by parcelId, with
			// parcelStatus 2 and the bound bag code.
			assertEquals(2, inHand.get("parcelStatus"));
			assertEquals("BAG350000001", inHand.get("bagCode"));
		}
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The system restarts the courier's location service without a start intent (it is sticky, e.g.
	 * after its process was killed) while 接收任务 is open: its Amap fixes don't reach the screen that
	 * reads Baidu fixes (message 400), which keeps its list.
	 */
	@Test
	public void restartedCourierLocationServiceLeavesServicePointsAlone() {
		Activity home = AppFlow.openCourier("13903500021");
		CourierApi.of(AppFlow.server()).createStationParcel((Integer) Points.station("13903500031", "东风驿站").get("id"));
		Activity points = points(home, "东风驿站");
		// The service is built with a null intent and startCommand(0, 1) is called, reproducing
		// the sticky restart that the test's doc describes.
		org.robolectric.Robolectric.buildService(com.brividor.guojiang.loc.CourierLocationService.class, null).create().startCommand(0, 1);
		// idle(0) runs the queued main-looper work, so any fix the restarted service posted has
		// been handled before the list is checked.
		AppFlow.idle(0);
		assertTrue(shows(points.findViewById(R.id.listview), "东风驿站"));
	}

	/**
	 * A cabinet's parcels (J35): the detail shows the parcel; its bag code is bound by scanning, a scan of
	 * another code fails the check, the bag's own code collects it.
	 */
	@Test
	public void cabinetParcelIsBoundCheckedAndCollected() {
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.openCourier("13903500041");
		// The extra pair cabinet, true makes this point a cabinet, so tapping its row opens
		// CabinetParcelsListActivity instead of the scan screen.
		Map<String, Object> cab = Points.station("13903500051", "一号快递柜", "cabinet", true);
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) cab.get("id"), "senderPhone", "13903500052");
		Map<String, Object> refused = CourierApi.of(server).createStationParcel((Integer) cab.get("id"), "senderPhone", "13903500053");
		Activity points = points(home, "一号快递柜");
		assertTrue(Points.tap(points.findViewById(R.id.listview), CabinetBean.StationCabubetBean.class, s -> s.getId() == (Integer) cab.get("id")));
		Activity list = AppFlow.next(points);
		assertEquals(com.brividor.guojiang.cabinet.CabinetParcelsListActivity.class, list.getClass());
		ListView rows = list.findViewById(R.id.listview);
		// The supplier builds the first data row's view afresh on each call, past any header. Each
		// click therefore acts on the row as the list stands after refusals and bindings.
		java.util.function.Supplier<android.view.View> row = () -> rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(list).contains("绑定投递编号"), 5000));

		// The refused order is found by comparing its id as a string, because OrderBean's getId is
		// compared with String.valueOf of the server value.
		Points.tap(rows, com.brividor.guojiang.model.OrderBean.class, o -> String.valueOf(refused.get("id")).equals(o.getId()));
		Activity detail = AppFlow.next(list);
		assertTrue(AppFlow.texts(detail).contains("13903500053"));
		assertEquals("下单时间:" + refused.get("orderTime"), ((android.widget.TextView) detail.findViewById(R.id.order_submit_time)).getText().toString());
		AppFlow.clickText(detail, "拒收");
		Activity refuse = AppFlow.next(detail);
		AppFlow.click(refuse, R.id.order_submit);
		// Submitting with an empty reason is stopped with this toast.
		assertEquals("请填写拒绝原因", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) refuse.findViewById(R.id.order_reason_et)).setText("包装破损");
		AppFlow.click(refuse, R.id.order_submit);
		assertTrue(AppFlow.waitFor(refuse::isFinishing, 5000));
		assertEquals("已拒绝接单", ShadowToast.getTextOfLatestToast());
		// returnResult hands the refuse screen's result back to the detail, which then finishes,
		// and the cabinet list drops that order.
		AppFlow.returnResult(detail, refuse);
		assertTrue(detail.isFinishing());
		// Two parcels minus the refused one leaves exactly one data row: the header count plus 1
		// plus the footer count.
		assertEquals(rows.getHeaderViewsCount() + 1 + rows.getFooterViewsCount(), rows.getAdapter().getCount()); // its row has gone

		// The same cabinet_check button first binds the bag code and, once a code is bound, shows
		// 验收包裹 to check it. The next clicks reuse it for that reason.
		row.get().findViewById(R.id.cabinet_check).performClick(); // 绑定投递编号
		// The scan is a URL, and the parcel's bag code must come out as BAG350000041, its code
		// parameter.
		Points.scan(list, AppFlow.next(list), "https://qr.example/bag?code=BAG350000041");
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(list).contains("验收包裹"), 5000));
		assertEquals("BAG350000041", parcel.get("bagCode"));

		row.get().findViewById(R.id.cabinet_check).performClick(); // 验收包裹
		// A code that differs from the bound one fails the check with 验证失败.
		Points.scan(list, AppFlow.next(list), "BAG350000099");
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		row.get().findViewById(R.id.cabinet_check).performClick();
		Points.scan(list, AppFlow.next(list), "BAG350000041");
		// The list counts as empty when only its headers and footers remain.
		assertTrue(AppFlow.waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount(), 5000));
		synchronized (server) {
			assertEquals(1, parcel.get("status"));
			assertEquals(AppFlow.courier("13903500041").get("id"), parcel.get("courierId"));
			// The refused parcel ends with status 2, and the typed reason is stored as
			// abnormalCause.
			assertEquals(2, refused.get("status"));
			assertEquals("包装破损", refused.get("abnormalCause"));
		}
	}

	/**
	 * A station's row counts its waiting parcels and, as overdue, those posted a day or more ago; one of them is
	 * refused from its details (the station parcel's own id, not a cabinet order's).
	 */
	@Test
	public void stationRowCountsItsParcelsAndOneIsRefusedFromItsDetails() {
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.openCourier("13903500081");
		Map<String, Object> st = Points.station("13903500091", "晨光驿站");
		// Two days back, written as yyyy-MM-dd HH:mm:ss, is past the one-day mark. Both parcels
		// posted then count as overdue, so the row shows 3 parcels with 2 overdue.
		String twoDaysAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 2 * 86400000L));
		// Its fixed parcelId 3500091 is how its detail is found below.
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) st.get("id"), "parcelId", "3500091");
		CourierApi.of(server).createStationParcel((Integer) st.get("id"), "postTime", twoDaysAgo);
		CourierApi.of(server).createStationParcel((Integer) st.get("id"), "postTime", twoDaysAgo, "payed", true);
		Activity points = points(home, "晨光驿站");
		ListView list = points.findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// The row is matched by station id, and its view is built fresh from the adapter to
			// read both counts.
			if (item instanceof CabinetBean.StationCabubetBean && ((CabinetBean.StationCabubetBean) item).getId() == (Integer) st.get("id")) {
				android.view.View row = list.getAdapter().getView(i, null, list);
				assertEquals("包裹数量 3", ((android.widget.TextView) row.findViewById(R.id.service_point_parcel_num)).getText().toString());
				assertEquals("(2个包裹已超期)", ((android.widget.TextView) row.findViewById(R.id.service_outtime_num)).getText().toString());
			}
		}

		Activity check = scanStation(points, st, "https://qr.example/station?code=" + st.get("id"));
		// Waits for at least the three parcels to load before the tap searches them.
		assertTrue(AppFlow.waitFor(() -> ((ListView) check.findViewById(R.id.listview)).getAdapter().getCount() >= 3, 5000));
		// The detail is opened by parcelId, the station parcel's own id.
		assertTrue(Points.tap(check.findViewById(R.id.listview), com.brividor.guojiang.model.StationParcelBean.class, p -> p.getParcelId() == 3500091));
		Activity detail = AppFlow.next(check);
		AppFlow.click(detail, R.id.station_refuse);
		Activity refuse = AppFlow.next(detail);
		((android.widget.EditText) refuse.findViewById(R.id.order_reason_et)).setText("寄件人要求退回");
		AppFlow.click(refuse, R.id.order_submit);
		assertTrue(AppFlow.waitFor(refuse::isFinishing, 5000));
		assertEquals("已拒绝接单", ShadowToast.getTextOfLatestToast());
		synchronized (server) {
			assertEquals(2, parcel.get("status"));
			assertEquals("寄件人要求退回", parcel.get("abnormalCause"));
		}
	}

	/**
	 * The station's checks: another station's code or an unknown one opens nothing; its list collects
	 * nothing unselected nor a parcel without a bag code.
	 */
	@Test
	public void wrongStationCodeAndUnboundParcelAreRefused() {
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.openCourier("13903500061");
		Map<String, Object> st = Points.station("13903500071", "春风驿站");
		Map<String, Object> other = Points.station("13903500072", "秋雨驿站");
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) st.get("id"), "payed", true);
		CourierApi.of(server).createStationParcel((Integer) other.get("id"));
		Activity points = points(home, "春风驿站");

		// Another station's code opens nothing new, so follow returns the point list itself.
		assertEquals(ServicePointActivity.class, scanStation(points, st, "https://qr.example/station?code=" + other.get("id")).getClass());
		assertTrue(AppFlow.waitFor(() -> "驿站编码无效".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Resetting the toasts makes the next wait need a fresh 驿站编码无效, not the one left from the
		// first scan.
		ShadowToast.reset();
		assertEquals(ServicePointActivity.class, scanStation(points, st, "https://qr.example/station?code=NOSUCH").getClass());
		assertTrue(AppFlow.waitFor(() -> "驿站编码无效".equals(ShadowToast.getTextOfLatestToast()), 5000));

		Activity check = scanStation(points, st, "https://qr.example/station?code=" + st.get("id"));
		assertEquals(StationParcelListActivity.class, check.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(check).contains("投递编号: 立即绑定"), 5000));
		// Submitting with nothing selected is refused with 选择揽收的包裹.
		AppFlow.click(check, R.id.station_submit);
		assertEquals("选择揽收的包裹", ShadowToast.getTextOfLatestToast());
		AppFlow.click(check, R.id.station_check); // 全选
		AppFlow.click(check, R.id.station_submit);
		// With everything selected but one parcel unbound, submit is refused until a bag code is
		// bound.
		assertEquals("还有包裹未绑定投递编号,请先进行绑定,再进行揽收", ShadowToast.getTextOfLatestToast());
		AppFlow.back(check);
		CourierApi.of(server).createStationParcel((Integer) st.get("id")); // unpaid: while one is unpaid, none can be chosen
		Activity again = scanStation(points, st, "https://qr.example/station?code=" + st.get("id"));
		// The list counts the new unpaid parcel as 未支付1个.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(again).contains("未支付1个"), 5000));
		AppFlow.click(again, R.id.station_check); // 全选
		// With an unpaid parcel present, selecting all chooses 0 parcels.
		assertTrue(AppFlow.texts(again).contains("已选择0个包裹"));
		synchronized (server) {
			// The paid parcel is still at status 0. The other station, never opened by scan, has
			// no arrival row.
			assertEquals(0, parcel.get("status"));
			assertEquals(null, server.find("arrivals", "stationId", other.get("id")));
		}
	}
}
