/*
 * Drives the station's notice screen end to end: each test signs a station in, enters a parcel
 * through AppFlow, writes notices straight into the shared ParcelServer, then opens the notice
 * list from the home and checks what it shows and where its rows lead. The notice and row helpers
 * are package-visible so other tests can reuse them. Server rows are read only while holding the
 * server's lock, since the app's requests change the same maps.
 */
package com.obsavio.take.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.delivery.activity.StationMessageActivity;
import com.obsavio.take.newparcel.ParcelTakeVerifyListActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J15: a receiver's scan-to-pick-up notice opens their parcels for pickup and is marked read. */
@RunWith(RobolectricTestRunner.class)
public class StationMessageTest {

	@Before
	public void signedOut() {
		// Runs before each test so that stationLogin starts with nobody signed in.
		AppFlow.signOut();
	}

	@Test
	public void noticeOpensTheReceiversParcelsAndIsMarkedRead() {
		Activity home = AppFlow.stationLogin("13815000001");
		Map<String, Object> p = AppFlow.enterParcel("中通快递", "ZT1500001", "13915000001", "01-1", 1, null);
		// The test later reads ifRead from this same map, expecting the app's mark-as-read to show
		// in it without a fresh lookup.
		Map<String, Object> notice = notice(p, "13915000001");
		AppFlow.click(home, R.id.station_message_image);
		Activity messages = AppFlow.next(home);
		assertEquals(StationMessageActivity.class, messages.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(messages).contains("收到用户扫码取件通知1条"), 5000));

		row(messages, 0).findViewById(R.id.button).performClick();
		// The pickup screen is started only after the click's work completes, so the test polls
		// for it before taking it with AppFlow.next.
		assertTrue(AppFlow.waitFor(() -> org.robolectric.Shadows.shadowOf(messages).peekNextStartedActivity() != null, 5000));
		Activity pickup = AppFlow.next(messages);
		assertEquals(ParcelTakeVerifyListActivity.class, pickup.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(pickup).contains("共 1个包裹待取走"), 5000));
		synchronized (AppFlow.server()) {
			assertEquals(1, notice.get("ifRead"));
		}

		// Checking out the listed parcel should move its status from 1, as entered, to 2.
		row(pickup, 0).findViewById(R.id.stock_removal).performClick();
		assertTrue(AppFlow.waitFor(() -> ShadowToast.showedToast("出库成功"), 5000));
		synchronized (AppFlow.server()) {
			assertEquals(2, p.get("status"));
		}
	}

	@Test
	public void searchByPhoneAndANoticeWithoutParcelsLeft() {
		Activity home = AppFlow.stationLogin("13815000002");
		Map<String, Object> p = AppFlow.enterParcel("圆通速递", "YT1500001", "13915000002", "01-1", 1, null);
		notice(p, "13915000002");
		notice(p, "13915000003"); // 该收件人在本站没有包裹
		AppFlow.click(home, R.id.station_message_image);
		Activity messages = AppFlow.next(home);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(messages).contains("收到用户扫码取件通知2条"), 5000));

		EditText search = (EditText) messages.findViewById(R.id.phone_edit);
		// The phone is typed with spaces, and the test expects it still to match the notice for
		// 13915000003, leaving one of the two.
		search.setText("139 1500 0003");
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(messages).contains("收到用户扫码取件通知1条"), 5000));

		ListView list = (ListView) messages.findViewById(R.id.listview);
		// A tap on the row itself, rather than its button, finds no parcels for that phone and
		// only shows a toast.
		list.performItemClick(null, 0, 0);
		assertTrue(AppFlow.waitFor(() -> "该驿站已没有包裹".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/** The receiver scanned the station's code (the receiver's side is outside this app): the notice the station gets. */
	static Map<String, Object> notice(Map<String, Object> parcel, String phone) {
		ParcelServer server = AppFlow.server();
		synchronized (server) {
			// Each notice is unread (ifRead 0) and belongs to the parcel's station, so it is
			// counted on that station's screen; the fixed time keeps the row the same in every
			// run.
			return server.insert("notices", "stationId", parcel.get("stationId"), "phone", phone,
					"content", phone + " 扫码取件", "createTime", "2026-01-02 10:00:00", "ifRead", 0);
		}
	}

	static View row(Activity screen, int position) {
		ListView view = (ListView) screen.findViewById(R.id.listview);
		// getView takes adapter positions, which include header views, so the header count is
		// added: row 0 with one header asks for position 1. Passing null builds a fresh view whose
		// listeners come from the adapter.
		return view.getAdapter().getView(position + view.getHeaderViewsCount(), null, view);
	}
}
