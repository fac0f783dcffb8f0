package com.brividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brividor.guojiang.app.AppCache;
import com.brividor.login.LoginActivity;
import com.brividor.login.LoginChooseActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J01: the launcher's start goes to the role choice when signed out, to the station home when signed in
 * as a station, to the courier home for an opened courier (state 6) and else to the courier login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

	@Before
	public void signedOut() {
		AppFlow.signOut();
	}

	@Test
	public void signedOutStartShowsLoginAndStationSignInGoesHomeNextStart() {
		Activity login = AppFlow.launch();
		assertEquals(LoginChooseActivity.class, login.getClass());

		String phone = "13800000001";
		((EditText) login.findViewById(R.id.login_mobile_edit)).setText("138 0000 0001");
		AppFlow.click(login, R.id.login_method);
		AppFlow.click(login, R.id.login_get_code);
		assertTrue(AppFlow.waitFor(() -> AppFlow.server().lastCode(phone) != null, 5000));
		((EditText) login.findViewById(R.id.login_code_edit)).setText(AppFlow.server().lastCode(phone));
		Activity home = AppFlow.follow(login, 5000);
		assertEquals(com.obsavio.take.MainActivity.class, home.getClass());

		Activity next = AppFlow.launch();
		assertEquals(com.obsavio.take.MainActivity.class, next.getClass());
	}

	@Test
	public void courierStartsAtCourierLoginUntilOpenedThenAtCourierHome() {
		String phone = "13800000002";
		Activity login = AppFlow.courierLogin(phone);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(AppFlow.dialogTexts().contains("您还不是火箭侠哦，立即加入火箭侠，月入上万不是梦！"));
		assertEquals(1, AppFlow.courier(phone).get("state"));

		Activity next = AppFlow.launch(); // a signed-in courier not opened yet: signed out, to the courier login
		assertEquals(LoginActivity.class, next.getClass());
		assertNull(AppCache.getUser().getPhone()); // signed out: the cache holds an empty user

		Activity home = AppFlow.openCourier(phone);
		assertEquals(com.brividor.guojiang.MainActivity.class, home.getClass());
		assertEquals(6, AppFlow.courier(phone).get("state"));
		assertEquals(com.brividor.guojiang.MainActivity.class, AppFlow.launch().getClass());
	}
}
