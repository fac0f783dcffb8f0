package com.brividor.guojiang.loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.brividor.guojiang.newcabinet.DealTaskService;
import com.obsavio.station.AppFlow;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J45: the courier's work services report where he is, converted to Baidu coordinates, and his report hands him the waiting task. */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {

	private final AMapLocation defaultPosition = AMapLocationClient.position;

	@After
	public void restorePosition() {
		AMapLocationClient.position = defaultPosition;
	}

	@Test
	public void movedCourierReportsHisBaiduPositionAndGetsTheWaitingTask() {
		String phone = "13904500001";
		ParcelServer server = AppFlow.server();
		AppFlow.courierAtWork(phone);
		Object me = AppFlow.courier(phone).get("id");

		// he is now in Haidian (gcj02 from the Amap locator); the server keeps Baidu (bd09) coordinates
		AMapLocationClient.position = new AMapLocation(39.9830, 116.3096, "北京市", "北京市", "海淀区", "中关村大街1号");
		Map<String, Object> task = CourierApi.of(server).createTask("buildName", "中关村大街1号");
		AppFlow.runServices(DealTaskService.class);
		AppFlow.runServices(CourierLocationService.class);
		assertTrue(AppFlow.waitFor(() -> {
			synchronized (server) {
				List<Map<String, Object>> l = server.table("locations");
				Map<String, Object> last = l.get(l.size() - 1);
				return me.equals(last.get("courierId")) && Math.abs((Double) last.get("latitude") - 39.9890) < 0.002
						&& Math.abs((Double) last.get("longitude") - 116.3160) < 0.002;
			}
		}, 5000));
		synchronized (server) {
			assertEquals(me, task.get("courierId"));
			assertEquals(1, task.get("status"));
		}
	}
}
