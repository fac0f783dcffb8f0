package com.obsavio.take;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.weight.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcelserver.ParcelServer;

/** J07: the station home shows the server's counts, banner and unread notices. */
@RunWith(RobolectricTestRunner.class)
public class StationHomeTest {

	@Before
	public void signedOut() {
		AppFlow.signOut();
	}

	@Test
	public void homeShowsCountsBannerAndUnreadNotices() {
		ParcelServer server = AppFlow.server();
		Activity first = AppFlow.stationLogin("13800000701");
		Integer stationId = AppCache.getUser().getStationId();
		// a parcel entered through the app's intake call; a receiver's notice and a banner (made outside the app)
		AppFlow.enterParcel("中通快递", "ZT7000000701", "13907000701", "0101", 1, null);
		synchronized (server) {
			server.insert("notices", "stationId", stationId, "phone", "13907000701", "content", "扫码取件", "createTime",
					"2024-01-01 10:00:00", "ifRead", 0);
			server.insert("banners", "openType", 1, "imgUrl", server.baseUrl() + "/fileUpload/files/banner.png", "link",
					"https://example.org/", "title", "驿站活动");
		}

		for (int i = 0; i < 2; i++) { // back twice leaves the app; the next start opens the home with the new data
			first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(first.isFinishing());
		Activity home = AppFlow.launch();
		assertEquals(MainActivity.class, home.getClass());
		assertTrue(AppFlow.waitFor(() -> "1".equals(text(home, R.id.station_today_storage_num)), 5000));
		assertEquals("1", text(home, R.id.station_message_tv));
		assertEquals(View.VISIBLE, home.findViewById(R.id.station_message_tv).getVisibility());
		AppFlow.runServices(BaiduLocationService.class); // the location fix asks for the city's banner
		Banner banner = home.findViewById(R.id.banner);
		assertTrue(AppFlow.waitFor(() -> banner.getBannerBeanList() != null && banner.getBannerBeanList().size() == 1, 5000));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
