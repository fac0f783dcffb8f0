package com.brividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brividor.login.LoginChooseActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01: the launcher's start goes to the role choice when signed out, to the station home when signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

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
}
