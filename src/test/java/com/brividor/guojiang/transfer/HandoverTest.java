/*
 * Covers parcel hand-over at hand-over points against the in-process server. A courier first
 * collects a station parcel through AppHttp.stationParclCheck, which adds a taskParcels row. From
 * there, another courier made warehouse admin through CourierApi scans that courier's QR text and
 * takes his parcels, or a courier changes his default point from his transfer task. The location
 * service is run before nearby points are expected on screen. Results are checked on screens,
 * toasts and dialogs, and in server rows read under the server's lock.
 */
package com.brividor.guojiang.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brividor.guojiang.loc.BaiduLocationService;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.newcabinet.TaskCaptureActivity;
import com.brividor.guojiang.station.Points;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J36: the hand-over point's admin scans a courier's code, checks his parcels and takes them over. */
@RunWith(RobolectricTestRunner.class)
public class HandoverTest {

	@Test
	public void adminScansCourierAndTakesHisParcels() {
		ParcelServer server = AppFlow.server();
		// a courier collected a station parcel (the station list's collect call): it waits for hand-over
		AppFlow.openCourier("13903600001");
		Map<String, Object> st = Points.station("13903600011", "和平驿站");
		// The arguments after the station id alternate key and value; the bag code is what the
		// hand-over list later shows as the delivery number.
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) st.get("id"), "payed", true, "bagCode", "BAG360000001");
		AppHttp.getInstance().stationParclCheck("13903600011", String.valueOf(parcel.get("parcelId")));
		// The collect call counts as done only once the server has a taskParcels row for the
		// parcel.
		assertTrue(AppFlow.waitFor(() -> server.find("taskParcels", "parcelId", parcel.get("parcelId")) != null, 5000));
		Object courierId = AppFlow.courier("13903600001").get("id");

		Activity home = AppFlow.openCourier("13903600002");
		// The second argument picks the admin's point: 1 here leads to the point label awaited
		// below, while 2 in the refusal test leads to a different one.
		CourierApi.of(server).makeWareHouseAdmin("13903600002", 1);
		AppFlow.click(home, R.id.satellite_warehouse_tv);
		Activity ware = AppFlow.next(home);
		assertEquals(TaskSatelliteWarehouseActivity.class, ware.getClass());
		AppFlow.runServices(BaiduLocationService.class);
		assertTrue(AppFlow.texts(ware).toString(), AppFlow.waitFor(() -> AppFlow.texts(ware).contains("朝阳交接点-包裹交接点"), 5000));

		AppFlow.click(ware, R.id.scan_courier_qrcode_btn);
		Activity capture = AppFlow.next(ware);
		assertEquals(TaskCaptureActivity.class, capture.getClass());
		// The QR text carries the courier's id as its id parameter, which selects whose parcels
		// are listed.
		Points.scan(ware, capture, "https://qr.example/courier?id=" + courierId);
		Activity details = AppFlow.follow(ware, 5000);
		// If another screen opens, the message shows the latest toast.
		assertEquals(ShadowToast.getTextOfLatestToast(), ParcelHandoverDetailsListActivity.class, details.getClass());
		assertTrue(AppFlow.texts(details).contains("共1个包裹待交接"));
		assertEquals("张三 (张三)", ((android.widget.TextView) details.findViewById(R.id.name_tv)).getText().toString()); // his nickName (name)
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(details).contains("投递编号：BAG360000001"), 2000));

		AppFlow.click(details, R.id.handover_warehouse_btn);
		assertTrue(AppFlow.dialogTexts().contains("确定交接该1个包裹？"));
		Points.dialogButton("确定");
		assertTrue(AppFlow.waitFor(details::isFinishing, 5000));
		assertEquals("交接成功！", ShadowToast.getTextOfLatestToast());
		synchronized (server) {
			Map<String, Object> record = server.find("transRecords", "courierId", courierId);
			// The hand-over writes a transfer record with one parcel and no abnormal ones, and
			// moves the parcel to parcelStatus 3.
			assertEquals(1, record.get("parcelCnt"));
			assertEquals(0, record.get("parcelAbnormalCnt"));
			assertEquals(3, server.find("taskParcels", "parcelId", parcel.get("parcelId")).get("parcelStatus"));
		}

		AppFlow.click(ware, R.id.today_send_parcel_btn);
		Activity today = AppFlow.next(ware);
		assertEquals(TransferTodayParcelListActivity.class, today.getClass());
		// The day's list counts one courier and one parcel.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(today).contains("共揽收来自1位火箭侠的1个包裹"), 5000));
	}

	/** His transfer task's 有哪些交接点: the points near him; he makes another one his default and his hand-over goes there. */
	@Test
	public void courierChoosesAnotherHandoverPoint() throws Exception {
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.openCourier("13903600021");
		Map<String, Object> st = Points.station("13903600031", "长安驿站");
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) st.get("id"), "payed", true);
		AppHttp.getInstance().stationParclCheck("13903600031", String.valueOf(parcel.get("parcelId")));
		assertTrue(AppFlow.waitFor(() -> server.find("taskParcels", "parcelId", parcel.get("parcelId")) != null, 5000));
		Map<String, Object> me = AppFlow.courier("13903600021");
		Map<String, Object> transfer;
		synchronized (server) {
			// Collecting the station parcel gives this courier a transfer task (taskType 2). get()
			// throws if no such task exists, which ends the test early.
			transfer = server.table("tasks").stream().filter(t -> me.get("id").equals(t.get("courierId")) && Integer.valueOf(2).equals(t.get("taskType")))
					.findFirst().get();
			assertEquals("朝阳交接点", transfer.get("wareHouseName"));
		}
		android.widget.ListView tasks = AppFlow.takeTasks(home, 1);
		assertTrue(Points.tap(tasks, com.brividor.guojiang.model.ServiceTaskBean.class, t -> t.getTaskId() == (Integer) transfer.get("id")));
		Activity detail = AppFlow.follow(home, 2000);
		assertEquals(com.brividor.guojiang.newcabinet.TaskMainDetailActivity.class, detail.getClass());
		String posted = ((android.widget.TextView) detail.findViewById(R.id.send_order_time_tv)).getText().toString();
		// A zero timestamp would format to a 1970 date.
		assertFalse(posted, posted.contains("1970")); // when the hand-over was given him

		AppFlow.click(detail, R.id.all_transfer_tv); // 有哪些交接点
		Activity points = AppFlow.next(detail);
		assertEquals(ParcelTransferListActivity.class, points.getClass());
		AppFlow.runServices(BaiduLocationService.class);
		android.widget.ListView list = points.findViewById(R.id.listview);
		// Both points must be listed before the other one can be chosen.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(points).contains("朝阳交接点") && list.getAdapter().getCount() == 2, 5000));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object w = list.getAdapter().getItem(i);
			if (w instanceof com.brividor.guojiang.model.ParcelTransferPointBean
					&& "海淀交接点".equals(((com.brividor.guojiang.model.ParcelTransferPointBean) w).getWareHouseName())) {
				// The row view is built from the adapter, and its set-default button is clicked
				// only on the matching point.
				list.getAdapter().getView(i, null, list).findViewById(R.id.set_default_tansfer_tv).performClick();
			}
		}
		assertTrue(AppFlow.dialogTexts().contains("确认设置该交接点为默认交接点？"));
		Points.dialogButton("确定");
		assertTrue(AppFlow.waitFor(points::isFinishing, 5000));
		assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
		synchronized (server) {
			// Setting the default updates both the courier's wareHouseId and the transfer task's
			// point name.
			assertEquals(server.find("wareHouses", "wareHouseName", "海淀交接点").get("id"), me.get("wareHouseId"));
			assertEquals("海淀交接点", transfer.get("wareHouseName"));
		}
		// the task screen is brought back with the point (CLEAR_TOP) and shows it
		assertEquals(detail, AppFlow.nextClearingTop(points));
		assertFalse(detail.isFinishing());
		assertTrue(AppFlow.texts(detail).toString(), AppFlow.texts(detail).toString().contains("海淀交接点"));
	}

	/** The admin scans a courier who has nothing to hand over: the server's refusal is shown and no hand-over opens. */
	@Test
	public void scanOfCourierWithoutParcelsIsRefused() {
		ParcelServer server = AppFlow.server();
		AppFlow.openCourier("13903600041");
		Object idle = AppFlow.courier("13903600041").get("id");
		Activity home = AppFlow.openCourier("13903600042");
		CourierApi.of(server).makeWareHouseAdmin("13903600042", 2);
		AppFlow.click(home, R.id.satellite_warehouse_tv);
		Activity ware = AppFlow.next(home);
		AppFlow.runServices(BaiduLocationService.class);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(ware).contains("海淀交接点-包裹交接点"), 5000));
		AppFlow.click(ware, R.id.scan_courier_qrcode_btn);
		Points.scan(ware, AppFlow.next(ware), "https://qr.example/courier?id=" + idle);
		assertTrue(AppFlow.waitFor(() -> "该快递员没有待交接的包裹".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After the refusal, no screen was started from the point's screen.
		assertEquals(null, org.robolectric.Shadows.shadowOf(ware).getNextStartedActivity());
		synchronized (server) {
			// No transfer record is created for the idle courier.
			assertEquals(null, server.find("transRecords", "courierId", idle));
		}
	}
}
