package com.obsavio.take;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.WebViewActivity;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.parcel.ParcelSearchActivity;
import com.obsavio.take.weight.banner.Banner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcelserver.ParcelServer;

/** J07: the station home shows the server's counts, banner and unread notices, and searches the stock. */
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

	@Test
	public void searchFromTheHomeOpensOneSearchScreenListingTheParcel() {
		Activity home = AppFlow.stationLogin("13800000702");
		AppFlow.enterParcel("圆通速递", "YT7000000702", "13907000702", "0102", 1, null);
		EditText box = home.findViewById(R.id.take_search_input);
		AppFlow.click(home, R.id.take_search_input);
		box.setText("YT7000000702");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's 完成
		AppFlow.settle();
		Activity search = AppFlow.next(home);
		assertEquals(ParcelSearchActivity.class, search.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(search).containsAll(Arrays.asList("包裹编号：0102", "待取货")), 5000));
		assertEquals(1, ((ListView) search.findViewById(R.id.listview)).getAdapter().getCount());
		// the search screen's own search is not taken by the home below it, which would open another one
		assertNull(shadowOf(search).getNextStartedActivity());

		AppFlow.back(search); // the home shows again and takes its refreshed counts
		assertTrue(AppFlow.waitFor(() -> "1".equals(text(home, R.id.station_today_storage_num)), 5000));
		ParcelServer server = AppFlow.server();
		synchronized (server) {
			assertEquals(1, server.find("parcels", "expressNumber", "YT7000000702").get("status"));
		}
	}

	@Test
	public void notificationSettingsOpenTheNoticeRecords() {
		Activity home = AppFlow.stationLogin("13800000703");
		AppFlow.click(home, R.id.notification_settings);
		Activity settings = AppFlow.next(home);
		assertEquals(WebViewActivity.class, settings.getClass());
		assertTrue(AppFlow.texts(settings).contains("通知设置"));
		AppFlow.clickText(settings, "通知发放记录");
		Activity records = AppFlow.next(settings);
		assertEquals(WebViewActivity.class, records.getClass());
		assertTrue(AppFlow.texts(records).contains("通知发放记录"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
