package com.obsavio.take.active;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brividor.guojiang.app.AppCache;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcelserver.ParcelServer;

/** J24: this week's intake PK lists the opened stations by the parcels they took in this week. */
@RunWith(RobolectricTestRunner.class)
public class ActiveTest {

	private final ParcelServer server = AppFlow.server();

	@Test
	public void weeklyRankingShowsTheStationsPlaceAndCount() {
		AppCache.setUser(null);
		AppFlow.stationLogin("13800002401");
		Object stationId = AppCache.getUser().getStationId();
		synchronized (server) { // an opened station (opening is paid, which the stand-in never is) with two parcels in today
			Map<String, Object> s = server.find("stations", "id", stationId);
			s.put("openStatus", 1);
			s.put("name", "排行站");
			String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
			server.insert("parcels", "stationId", stationId, "status", 1, "createTime", now, "expressNumber", "R1", "receiverPhone", "13900000001");
			server.insert("parcels", "stationId", stationId, "status", 2, "createTime", now, "expressNumber", "R2", "receiverPhone", "13900000002");
		}
		Activity main = AppFlow.start(ActiveMainActivity.class, new Intent());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(main).stream().anyMatch(t -> t.endsWith("周入库量PK")), 5000));
		assertTrue(AppFlow.texts(main).contains("按一周入库的包裹数排名"));
		ListView list = current(main.getWindow().getDecorView());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity rank = AppFlow.next(main);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(rank).contains("按一周入库的包裹数排名，已开通的驿站上榜"), 5000));
		java.util.List<String> shown = AppFlow.texts(rank);
		assertTrue(shown.toString(), shown.contains("1") && shown.contains("2")); // the station's place and its parcels this week
		ListView rows = rank.findViewById(R.id.rank_listview);
		assertTrue(AppFlow.texts(rank).toString(), rows.getChildCount() > 0 && AppFlow.texts(rank).contains("排行站")); // its row on the list
	}

	/** The list of the current activities (the one holding an ActiveBean). */
	private static ListView current(android.view.View v) {
		if (v instanceof ListView && ((ListView) v).getCount() > 0 && ((ListView) v).getItemAtPosition(0) instanceof com.obsavio.take.model.ActiveBean) return (ListView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView hit = current(((android.view.ViewGroup) v).getChildAt(i));
				if (hit != null) return hit;
			}
		}
		return null;
	}
}
