package com.brividor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.register.RegisterCourierStepActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.MainActivity;
import com.obsavio.take.mine.StationSettingActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import droid.frame.activity.ActivityMgr;
import parcelserver.ParcelServer;

/** J02 station login, J03 station registration, J04 password recovery and change, J05 courier login and registration. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	static final ParcelServer server = AppFlow.server();

	@Before
	public void signedOut() {
		AppFlow.signOut();
	}

	// ---- J02 ----

	@Test
	public void stationSignsInByVoiceCodeThenByPasswordAndTheNextStartGoesHome() {
		String phone = "13911070021";
		Activity login = AppFlow.launch();
		assertEquals(LoginChooseActivity.class, login.getClass());
		type(login, R.id.login_mobile_edit, spaced(phone));
		AppFlow.click(login, R.id.login_method); // 验证码快捷登录
		AppFlow.click(login, R.id.voice);
		assertTrue(AppFlow.waitFor(() -> "验证码将通过电话语音方式发送，请留意接听来电".equals(ShadowToast.getTextOfLatestToast()), 5000));
		type(login, R.id.login_code_edit, server.lastCode(phone)); // 4 digits: signs in on its own
		opened(MainActivity.class);
		Map<String, Object> user = stationUser(phone);
		assertEquals(token(user), AppCache.getUser().getToken().getToken());

		synchronized (server) {
			user.put("password", "secret88"); // as a reset sets it (J04 shows those screens)
		}
		AppFlow.signOut(); // as the settings' quit does
		Activity again = choose();
		type(again, R.id.login_mobile_edit, spaced(phone));
		type(again, R.id.login_password, "secret88");
		AppFlow.click(again, R.id.submit_TV);
		opened(MainActivity.class);
		assertEquals(phone, AppCache.getUser().getPhone());
		assertEquals(token(user), AppCache.getUser().getToken().getToken());

		assertEquals(MainActivity.class, AppFlow.launch().getClass());
	}

	// ---- J03 ----

	@Test
	public void stationRegistersWithVoiceCodeAndPasswordThenSignsInWithIt() {
		String phone = "13911070031";
		Activity choose = choose();
		AppFlow.click(choose, R.id.register);
		Activity reg = opened(RegisterStationActivity.class);
		type(reg, R.id.register_mobile_edit, spaced(phone));
		AppFlow.click(reg, R.id.voice);
		assertTrue(AppFlow.waitFor(() -> "验证码将通过电话语音方式发送，请留意接听来电".equals(ShadowToast.getTextOfLatestToast()), 5000));
		type(reg, R.id.register_password, "secret88");
		type(reg, R.id.register_code_edit, server.lastCode(phone)); // 4 digits: registers on its own
		oneHome();

		Map<String, Object> user = stationUser(phone);
		synchronized (server) {
			Map<String, Object> station = server.find("stations", "id", user.get("stationId"));
			assertEquals(phone, station.get("phone"));
			assertEquals(3007, station.get("openStatus")); // 驿站资料未填写
		}
		assertEquals(user.get("id"), AppCache.getUser().getId());

		AppFlow.signOut();
		Activity login = choose();
		type(login, R.id.login_mobile_edit, spaced(phone));
		type(login, R.id.login_password, "secret88");
		AppFlow.click(login, R.id.submit_TV);
		oneHome();
		assertEquals(token(user), AppCache.getUser().getToken().getToken());
	}

	// ---- J04 ----

	@Test
	public void forgottenPasswordIsResetByCodeThenChangedInSettings() {
		String phone = "13911070041";
		codeLogin(phone);
		AppFlow.signOut();

		Activity choose = choose();
		AppFlow.click(choose, R.id.forgot_password);
		Activity forgot = opened(StationForgotPhoneActivity.class);
		type(forgot, R.id.forgot_mobile_edit, spaced(phone));
		forgetCode(phone);
		AppFlow.click(forgot, R.id.submit_TV);
		Activity verify = opened(StationForgotVerificationActivity.class);
		assertTrue(AppFlow.texts(verify).contains(spaced(phone)));
		enterCells(verify, server.lastCode(phone));
		Activity reset = opened(StationForgotPasswordActivity.class);
		type(reset, R.id.forgot_password_edit, "newpass1");
		AppFlow.click(reset, R.id.submit_TV);
		Activity login = opened(LoginChooseActivity.class);
		synchronized (server) {
			assertEquals("newpass1", stationUser(phone).get("password"));
		}

		type(login, R.id.login_mobile_edit, spaced(phone));
		type(login, R.id.login_password, "newpass1");
		AppFlow.click(login, R.id.submit_TV);
		Activity home = oneHome(); // the first login screen, below the recovery screens, takes no part
		AppFlow.click(home, R.id.main_tab_3);
		AppFlow.click(home, R.id.setting);
		Activity settings = opened(StationSettingActivity.class);
		AppFlow.click(settings, R.id.change_password);
		Activity amend = opened(AmendPasswordActivity.class);
		assertTrue(AppFlow.texts(amend).contains(phone));
		forgetCode(phone);
		AppFlow.click(amend, R.id.amend_get_code);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(phone) != null, 5000));
		type(amend, R.id.amend_code_edit, server.lastCode(phone));
		AppFlow.click(amend, R.id.submit_TV);
		Activity ultimate = opened(AmendPasswordUltimateActivity.class);
		type(ultimate, R.id.old_password_edit, "newpass1");
		type(ultimate, R.id.new_password_edit, "better99");
		type(ultimate, R.id.new2_password_edit, "better99");
		drain();
		AppFlow.click(ultimate, R.id.submit_TV);
		Activity back = opened(MainActivity.class);
		assertEquals(2, back.getIntent().getIntExtra("index", 0));
		synchronized (server) {
			assertEquals("better99", stationUser(phone).get("password"));
		}
	}

	// ---- J05 ----

	@Test
	public void courierRegistersByCodeAndItsNextLoginOffersToJoin() {
		String phone = "13911070051";
		// a new courier reaches his login from the launcher's screen when signed out
		Activity choose = AppFlow.launch();
		assertEquals(LoginChooseActivity.class, choose.getClass());
		AppFlow.click(choose, R.id.login_courier);
		Activity login = opened(LoginActivity.class);
		AppFlow.click(login, R.id.join_courier);
		Activity reg = opened(RegisterCourierActivity.class);
		type(reg, R.id.register_phone_edit, spaced(phone));
		AppFlow.click(reg, R.id.register_get_code);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(phone) != null, 5000));
		type(reg, R.id.register_code_edit, server.lastCode(phone));
		AppFlow.click(reg, R.id.register_tv);
		opened(RegisterCourierStepActivity.class);
		AppFlow.returnResult(login, reg);
		assertTrue(login.isFinishing());
		Map<String, Object> courier = AppFlow.courier(phone);
		synchronized (server) {
			assertEquals(1, courier.get("state")); // 未加盟
			assertEquals(token(courier), AppCache.getUser().getToken().getToken());
		}

		// the next start (a new process: no screen left) of a courier not yet opened (state 6) is the courier login
		ActivityMgr.finishAll();
		Activity next = AppFlow.launch();
		assertEquals(LoginActivity.class, next.getClass());
		type(next, R.id.login_phone_edit, spaced(phone));
		forgetCode(phone);
		AppFlow.click(next, R.id.login_code_tv);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(phone) != null, 5000));
		type(next, R.id.login_code_edit, server.lastCode(phone));
		AppFlow.click(next, R.id.login_tv);
		assertTrue(AppFlow.waitFor(() -> AppFlow.dialogTexts().contains("您还不是火箭侠哦，立即加入火箭侠，月入上万不是梦！"), 5000));
		assertEquals(phone, AppCache.getUser().getPhone());
	}

	// ---- shared ----

	static String spaced(String phone) {
		return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		AppFlow.idle(0);
	}

	/** Drops the phone's last code, so that the next one the app asks for can be awaited. */
	static void forgetCode(String phone) {
		synchronized (server) {
			server.table("codes").removeIf(c -> phone.equals(c.get("phone")));
		}
	}

	/**
	 * Waits for the app to start an activity of this type and starts it. Others started meanwhile are
	 * dropped: screens that Robolectric keeps after finish() still answer HandlerMgr's messages.
	 */
	static <T extends Activity> T opened(Class<T> type) {
		Intent[] next = new Intent[1];
		assertTrue("no " + type.getSimpleName() + " started", AppFlow.waitFor(() -> {
			for (Intent i; (i = started().getNextStartedActivity()) != null;) {
				if (type.getName().equals(i.getComponent().getClassName())) {
					next[0] = i;
					return true;
				}
			}
			return false;
		}, 5000));
		return AppFlow.start(type, next[0]);
	}

	/** Opens the station home that a sign-in started, which it started once. */
	static Activity oneHome() {
		Activity home = opened(MainActivity.class);
		AppFlow.settle();
		for (Intent i; (i = started().getNextStartedActivity()) != null;) {
			assertNotEquals("a second station home", MainActivity.class.getName(), i.getComponent().getClassName());
		}
		return home;
	}

	/** Drops the activities started so far and not yet opened. */
	static void drain() {
		while (started().getNextStartedActivity() != null) {
		}
	}

	private static org.robolectric.shadows.ShadowApplication started() {
		return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Types the code into the one-digit cells of the verification screen. */
	static void enterCells(Activity activity, String code) {
		LinearLayout cells = activity.findViewById(R.id.take_parcel_checkcode_layout);
		for (int i = 0; i < code.length(); i++) {
			((EditText) cells.getChildAt(i)).setText(code.substring(i, i + 1));
		}
		AppFlow.idle(0);
	}

	/** Signs the station user of this phone in by SMS code (the first time registers it); answers the home. */
	static Activity codeLogin(String phone) {
		Activity login = choose();
		type(login, R.id.login_mobile_edit, spaced(phone));
		AppFlow.click(login, R.id.login_method);
		forgetCode(phone);
		AppFlow.click(login, R.id.login_get_code);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(phone) != null, 5000));
		type(login, R.id.login_code_edit, server.lastCode(phone));
		return opened(MainActivity.class);
	}

	/** The login screen as the start opens it for a signed-out user. */
	static Activity choose() {
		AppFlow.server();
		drain();
		return AppFlow.start(LoginChooseActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginChooseActivity.class));
	}

	static Map<String, Object> stationUser(String phone) {
		synchronized (server) {
			for (Map<String, Object> u : server.table("users")) {
				if (phone.equals(u.get("phone")) && Boolean.TRUE.equals(u.get("yiZhan"))) {
					return u;
				}
			}
		}
		throw new AssertionError("no station user " + phone);
	}

	static Object token(Map<String, Object> user) {
		synchronized (server) {
			return ((Map<?, ?>) user.get("token")).get("token");
		}
	}
}
