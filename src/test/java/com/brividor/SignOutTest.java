/*
 * Robolectric tests of signing out and switching roles. A station signs out from its settings and
 * lands on the role choice with an empty cached user. A station phone without a courier account is
 * told it has none and stays a station. Once AppFlow.openCourier has made that phone a courier,
 * the courier signs out from its own settings, and the station's switch then caches the courier's
 * id and token as held by the test server.
 */
package com.brividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.model.UserBean;
import com.brividor.login.LoginChooseActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.mine.MySettingsActivity;
import com.obsavio.take.mine.StationSettingActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import parcelserver.ParcelServer;

/** J06: signing out from both roles' settings back to the launcher flow, and the station's switch to its courier. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

	@Before
	public void signedOut() {
		// Each test starts signed out so that a cached user does not carry over.
		AppFlow.signOut();
	}

	@Test
	public void stationSignsOutFromItsSettings() {
		Activity home = AppFlow.stationLogin("13800000601");
		AppFlow.click(home, R.id.main_tab_3);
		AppFlow.click(home, R.id.setting);
		// The third tab's setting button opens the station settings screen.
		Activity settings = AppFlow.next(home);
		assertEquals(StationSettingActivity.class, settings.getClass());

		AppFlow.click(settings, R.id.quit);
		assertTrue(AppFlow.dialogTexts().contains("是否确定退出？"));
		// Confirming the quit dialog signs out.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertEquals(LoginChooseActivity.class, AppFlow.follow(settings, 3000).getClass());
		assertNull(AppCache.getUser().getPhone()); // signed out: the cache holds an empty user
		// Signing out also finishes the home screen.
		assertTrue(home.isFinishing());
		// A fresh launch after signing out goes to the role choice.
		assertEquals(LoginChooseActivity.class, AppFlow.launch().getClass());
	}

	@Test
	public void courierSignsOutAndStationSwitchesToItsCourierOnlyWhenThereIsOne() {
		String phone = "13800000602";
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.stationLogin(phone);
		// MySettingsActivity holds the switch-to-courier button.
		Activity settings = AppFlow.start(MySettingsActivity.class, new Intent(home, MySettingsActivity.class));
		AppFlow.click(settings, R.id.switch_courier);
		// Before the phone is a courier, the switch shows the "not a courier" dialog.
		assertTrue(AppFlow.waitFor(() -> AppFlow.dialogTexts().contains("您还不是火箭侠"), 5000));
		// A refused switch leaves the cached user a station.
		assertTrue(AppCache.getUser().isYiZhan());

		// the same phone is opened as a courier, who signs out from the courier's settings
		Activity courierHome = AppFlow.openCourier(phone);
		AppFlow.click(courierHome, R.id.main_tab_3);
		// The courier's sign-out is the clear-data entry on its third tab.
		AppFlow.click(courierHome, R.id.setting_clear_data);
		assertTrue(AppFlow.dialogTexts().contains("是否退出登录？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_cancel).performClick(); // "确定"
		assertEquals(LoginChooseActivity.class, AppFlow.follow(courierHome, 3000).getClass());
		assertNull(AppCache.getUser().getPhone()); // signed out: the cache holds an empty user

		home = AppFlow.stationLogin(phone);
		settings = AppFlow.start(MySettingsActivity.class, new Intent(home, MySettingsActivity.class));
		AppFlow.click(settings, R.id.switch_courier);
		// The array lets the lambda keep the last user it read for the checks that follow.
		UserBean[] switched = new UserBean[1]; // the user the app caches from the switch answer
		// This waits until the cached user is no longer a station and has an id, which means the
		// switch answer has been stored.
		assertTrue(AppFlow.waitFor(() -> !(switched[0] = AppCache.getUser()).isYiZhan() && switched[0].getId() != null, 5000));
		Map<String, Object> courier = AppFlow.courier(phone);
		// The checks read the server's courier record while holding the server's lock.
		synchronized (server) {
			assertEquals(courier.get("id"), switched[0].getId());
			// The courier record keeps its token inside a nested map under "token".
			assertEquals(((Map<?, ?>) courier.get("token")).get("token"), switched[0].getToken().getToken());
		}
	}
}
