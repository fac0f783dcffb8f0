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
		AppFlow.runServices(com.brividor.guojiang.loc.CourierLocationService.class); // the home's first fix loads it
		assertTrue(home + " " + AppFlow.texts(home), AppFlow.waitFor(() -> AppFlow.texts(home).contains("开工"), 5000));
		AppFlow.click(home, R.id.take_task_tv);
		Activity points = AppFlow.next(home);
		assertEquals(ServicePointActivity.class, points.getClass());
		AppFlow.runServices(BaiduLocationService.class);
		assertTrue(AppFlow.texts(points) + " " + ShadowToast.getTextOfLatestToast() + " " + ((ListView) points.findViewById(R.id.listview)).getAdapter().getCount(),
				AppFlow.waitFor(() -> AppFlow.texts(points).contains(stationName), 5000));
		return points;
	}

	/** Taps the station's row and scans this code at the capture screen; answers the screen reached. */
	static Activity scanStation(Activity points, Map<String, Object> st, String code) {
		ListView list = points.findViewById(R.id.listview);
		assertTrue(Points.tap(list, CabinetBean.StationCabubetBean.class, s -> s.getId() == (Integer) st.get("id")));
		Activity capture = AppFlow.next(points);
		assertEquals(AppCaptureActivity.class, capture.getClass());
		assertTrue(AppFlow.texts(capture).contains("扫描驿站二维码"));
		Points.scan(points, capture, code);
		return AppFlow.follow(points, 3000);
	}

	@Test
	public void collectsPaidParcelOfScannedStationAfterBindingBagCode() {
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.openCourier("13903500001");
		Map<String, Object> st = Points.station("13903500011", "幸福里驿站");
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) st.get("id"), "payed", true, "senderName", "赵六");

		Activity points = points(home, "幸福里驿站");
		Activity check = scanStation(points, st, "https://qr.example/station?code=" + st.get("id"));
		assertEquals(StationParcelListActivity.class, check.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(check).contains("投递编号: 立即绑定"), 5000));
		assertTrue(AppFlow.texts(check).contains("寄件码: " + parcel.get("checkCode")));
		synchronized (server) {
			assertEquals(st.get("id"), server.find("arrivals", "stationId", st.get("id")).get("stationId"));
		}

		// bind a bag code: tap 立即绑定 and scan the bag's label
		ListView list = check.findViewById(R.id.listview);
		list.getChildAt(0).findViewById(R.id.station_parcel_bagCode).performClick();
		Points.scan(check, AppFlow.next(check), "BAG350000001");
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(check).contains("投递编号: BAG350000001"), 5000));
		assertEquals("BAG350000001", parcel.get("bagCode"));

		AppFlow.click(check, R.id.station_check); // 全选
		assertTrue(AppFlow.texts(check).contains("已选择1个包裹"));
		AppFlow.click(check, R.id.station_submit);
		assertTrue(AppFlow.dialogTexts().contains("你将揽收1个包裹"));
		Points.dialogButton("确定");
		assertTrue(AppFlow.waitFor(check::isFinishing, 5000));
		synchronized (server) {
			assertEquals(1, parcel.get("status"));
			assertEquals(AppFlow.courier("13903500001").get("id"), parcel.get("courierId"));
			Map<String, Object> inHand = server.find("taskParcels", "parcelId", parcel.get("parcelId"));
			assertEquals(2, inHand.get("parcelStatus"));
			assertEquals("BAG350000001", inHand.get("bagCode"));
		}
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
	}
}
