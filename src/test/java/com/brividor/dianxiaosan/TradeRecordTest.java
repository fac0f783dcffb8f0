/*
 * Drives one scenario from end to end. A courier and a station counter log in, and an order is
 * created and received at the station. The courier then collects that parcel through a direct
 * courier call. Finally the trade-record screen is checked for the hand-over summary and for the
 * detail screen its first row opens. Each step polls with waitFor, so every assertion rests on
 * server state left by the step before it.
 */
package com.brividor.dianxiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brividor.dianxiaosan.home.TradeFinishActivity;
import com.brividor.dianxiaosan.home.TradeRecordActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30: a courier's collection of the station's received parcels shows as a hand-over in the trade records. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordTest {

	@Test
	public void courierCollectionShowsAsHandoverWithItsParcels() throws Exception {
		String courier = "13830000009";
		AppFlow.courierLogin(courier);
		String phone = "13830000001";
		Kangaroo.counter(phone);
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13930000001", "bagCode", "BAG30001", "expressCompanyId", "4",
				"expressCompanyName", "圆通速递", "amountPayable", "12.00");
		AppHttp.getInstance().stationReceiveByIds(Kangaroo.get(order, "id"));
		// Comparing from Integer.valueOf(0) gives false, not a NullPointerException, while the
		// order has no status. The collection below is only sent once the station's receipt has
		// set the status to 0.
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(0).equals(Kangaroo.get(order, "status")), 5000));
		// The parcel id is sent as a string. Success is judged by a "status":1 fragment in the raw
		// response text.
		assertTrue(Kangaroo.courierCall(courier, "take/station/collectParcels", "stationMobile", phone, "parcelIds",
				String.valueOf(Kangaroo.get(order, "parcelId"))).contains("\"status\":1"));

		// no menu opens this screen: opened as the system would
		Activity record = AppFlow.start(TradeRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), TradeRecordActivity.class));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(record, "累计交易1次"), 5000));
		assertTrue(Kangaroo.shows(record, "电话: " + courier));
		assertTrue(Kangaroo.shows(record, "交接包裹数: 1"));
		ListView list = record.findViewById(R.id.listview);
		// Using getHeaderViewsCount() as the position skips any header rows, so the click lands on
		// the first data row. With no header, this is row 0.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, 0);
		Activity finish = AppFlow.follow(record, 1000);
		assertEquals(TradeFinishActivity.class, finish.getClass());
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(finish, "共有1个包裹"), 5000));
		assertTrue(Kangaroo.shows(finish, "投递袋编号: BAG30001"));
	}
}
