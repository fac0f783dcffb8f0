/*
 * Feeds the station and courier account screens with empty, malformed or wrong input and checks
 * that each step shows its own toast, or a field error, and leaves the server's users unchanged.
 * It reuses AccountJobsTest's shared server and its helpers for typing, phone spacing, code login
 * and user lookup. tap and says clear Robolectric's toast record around every check, so a toast
 * from an earlier step can never satisfy a later one. wrong derives a four-digit code that always
 * differs from the code sent.
 */
package com.brividor.login;

import static com.brividor.login.AccountJobsTest.choose;
import static com.brividor.login.AccountJobsTest.codeLogin;
import static com.brividor.login.AccountJobsTest.server;
import static com.brividor.login.AccountJobsTest.spaced;
import static com.brividor.login.AccountJobsTest.stationUser;
import static com.brividor.login.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks of the account screens: empty fields, wrong codes and wrong passwords show the code's own messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorsTest {

	@Before
	public void signedOut() {
		// Each test starts from a signed-out session so that the login screens open fresh.
		AppFlow.signOut();
	}

	@Test
	public void stationLoginChecksItsFieldsThenTheServerAnswers() {
		// Each test uses its own phone so that the users it creates do not clash with those of
		// other tests.
		String phone = "13911070061";
		Activity login = choose();
		tap(login, R.id.submit_TV, "请输入手机号");
		type(login, R.id.login_mobile_edit, spaced(phone));
		tap(login, R.id.submit_TV, "请输入密码");
		type(login, R.id.login_password, "12345");
		// "12345" has only five characters and is refused with the format message. "secret88"
		// reaches the server, which knows no such phone.
		tap(login, R.id.submit_TV, "请输入正确的账号密码");
		type(login, R.id.login_password, "secret88");
		tap(login, R.id.submit_TV, "该手机号尚未注册");

		AppFlow.click(login, R.id.login_method); // by code
		tap(login, R.id.submit_TV, "请输入验证码");
		// "139 1107" is too short, so the phone check fails before any code is requested.
		type(login, R.id.login_mobile_edit, "139 1107");
		tap(login, R.id.login_get_code, "手机号输入有误");
		type(login, R.id.login_mobile_edit, spaced(phone));
		AppFlow.click(login, R.id.login_get_code);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(phone) != null, 5000));
		// Typing the code alone triggers verification, so says waits for the toast with no click.
		type(login, R.id.login_code_edit, wrong(server.lastCode(phone)));
		says("验证码错误");
		synchronized (server) {
			// A wrong code must not have registered the phone.
			assertTrue(server.table("users").stream().noneMatch(u -> phone.equals(u.get("phone"))));
		}

		codeLogin(phone); // registers the station, still without a password
		AppFlow.signOut();
		Activity again = choose();
		type(again, R.id.login_mobile_edit, spaced(phone));
		type(again, R.id.login_password, "secret88");
		// codeLogin left the station without a password, so any password login fails.
		tap(again, R.id.submit_TV, "账号或密码错误");
	}

	@Test
	public void registrationNeedsAPasswordAndTheRightCode() {
		String phone = "13911070071";
		Activity reg = AppFlow.start(RegisterStationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterStationActivity.class));
		tap(reg, R.id.register_get_code, "请输入手机号");
		type(reg, R.id.register_mobile_edit, spaced(phone));
		AppFlow.click(reg, R.id.register_get_code);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(phone) != null, 5000));
		String code = server.lastCode(phone);
		type(reg, R.id.register_code_edit, code);
		// A correct code with an empty password asks for the password instead of registering.
		says("请输入密码");
		type(reg, R.id.register_password, "1234");
		// "1234" has four characters, outside the 6–12 range.
		tap(reg, R.id.submit_TV, "请输入6-12正确密码");
		type(reg, R.id.register_password, "secret88");
		type(reg, R.id.register_code_edit, wrong(code));
		// A valid password with a wrong code still creates no user.
		says("验证码错误");
		synchronized (server) {
			assertTrue(server.table("users").stream().noneMatch(u -> phone.equals(u.get("phone"))));
		}
	}

	@Test
	public void passwordRecoveryAndChangeRejectWrongInput() {
		String phone = "13911070081";
		Activity forgot = AppFlow.start(StationForgotPhoneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationForgotPhoneActivity.class));
		tap(forgot, R.id.submit_TV, "请输入手机号");
		type(forgot, R.id.forgot_mobile_edit, "139 11");
		// "139 11" is too short to pass as a phone.
		tap(forgot, R.id.submit_TV, "请输入正确的手机号");

		codeLogin(phone);
		Intent withPhone = new Intent(RuntimeEnvironment.getApplication(), StationForgotVerificationActivity.class)
				.putExtra("phone", spaced(phone));
		Activity verify = AppFlow.start(StationForgotVerificationActivity.class, withPhone);
		AccountJobsTest.enterCells(verify, wrong(server.lastCode(phone)));
		says("验证码错误");
		AppFlow.click(verify, R.id.amend); // 更换号码: the new number's own screen takes this one's place
		// The change-number link finishes the verification screen.
		assertTrue(verify.isFinishing());
		Activity reset = AppFlow.start(StationForgotPasswordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationForgotPasswordActivity.class).putExtra("phone", spaced(phone)));
		type(reset, R.id.forgot_password_edit, "12345");
		tap(reset, R.id.submit_TV, "请输入6-12正确密码");
		type(reset, R.id.forgot_password_edit, "newpass1");
		tap(reset, R.id.submit_TV, "请先验证手机号"); // the wrong code verified nothing
		synchronized (server) {
			// codeLogin never set a password, so it must still be absent.
			assertNull(stationUser(phone).get("password"));
		}

		Activity amend = AppFlow.start(AmendPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), AmendPasswordActivity.class));
		tap(amend, R.id.submit_TV, "请输入验证码");
		type(amend, R.id.amend_code_edit, wrong(server.lastCode(phone)));
		tap(amend, R.id.submit_TV, "验证码错误");

		synchronized (server) {
			// A password is written straight to the server so that the final change screen has an
			// old password to compare.
			stationUser(phone).put("password", "secret88");
		}
		Activity ultimate = AppFlow.start(AmendPasswordUltimateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AmendPasswordUltimateActivity.class));
		tap(ultimate, R.id.submit_TV, "请输入原密码");
		type(ultimate, R.id.old_password_edit, "secret88");
		type(ultimate, R.id.new_password_edit, "better99");
		type(ultimate, R.id.new2_password_edit, "better98");
		// The refusals come in this order: missing old password, then "better99" against
		// "better98", then new equal to old, then a wrong old password. The stored password stays
		// "secret88" throughout.
		tap(ultimate, R.id.submit_TV, "两次输入的密码不一致");
		type(ultimate, R.id.new_password_edit, "secret88");
		type(ultimate, R.id.new2_password_edit, "secret88");
		tap(ultimate, R.id.submit_TV, "新密码和原密码不能相同");
		type(ultimate, R.id.old_password_edit, "secret77");
		type(ultimate, R.id.new_password_edit, "better99");
		type(ultimate, R.id.new2_password_edit, "better99");
		tap(ultimate, R.id.submit_TV, "原密码错误");
		synchronized (server) {
			assertEquals("secret88", stationUser(phone).get("password"));
		}
	}

	@Test
	public void courierLoginAndRegistrationRejectABadPhoneAndAWrongCode() {
		String phone = "13911070091";
		Activity login = AppFlow.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.login_phone_edit, "139 1107");
		tap(login, R.id.login_code_tv, "手机号输入有误");
		type(login, R.id.login_phone_edit, spaced(phone));
		AppFlow.click(login, R.id.login_code_tv);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(phone) != null, 5000));
		String code = server.lastCode(phone);
		type(login, R.id.login_code_edit, wrong(code));
		// The courier login repeats the station's phone check and refuses the wrong code on
		// submit.
		tap(login, R.id.login_tv, "验证码错误");

		AppFlow.click(login, R.id.join_courier);
		Activity reg = AccountJobsTest.opened(RegisterCourierActivity.class);
		type(reg, R.id.register_phone_edit, spaced(phone));
		type(reg, R.id.register_code_edit, wrong(code));
		tap(reg, R.id.register_tv, "验证码错误");
		// A refused registration keeps its screen open and creates no user.
		assertFalse(reg.isFinishing());
		synchronized (server) {
			assertTrue(server.table("users").stream().noneMatch(u -> phone.equals(u.get("phone"))));
		}
	}

	/** PasswordForgetActivity and PasswordChangeActivity, which no screen of the app opens. */
	@Test
	public void unlinkedPasswordScreensResetAndChangeThePassword() {
		String phone = "13911070101";
		codeLogin(phone);
		AppFlow.signOut();
		Activity forget = AppFlow.start(PasswordForgetActivity.class, new Intent(RuntimeEnvironment.getApplication(), PasswordForgetActivity.class));
		type(forget, R.id.retrieve_phone, phone);
		// Clearing old codes makes the wait below see only the code this screen requests.
		AccountJobsTest.forgetCode(phone);
		AppFlow.click(forget, R.id.get_checkcode);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(phone) != null, 5000));
		String code = server.lastCode(phone);
		tap(forget, R.id.commit_retrieve, "请输入验证码");
		type(forget, R.id.retrieve_checkcode, code);
		type(forget, R.id.retrieve_new_password, "secret88");
		type(forget, R.id.retrieve_new_password_again, "secret89");
		// "secret88" against "secret89" is refused before the code is checked, even though the
		// code is correct.
		tap(forget, R.id.commit_retrieve, "两次新密码输入不一致，请重新输入");
		type(forget, R.id.retrieve_checkcode, wrong(code));
		type(forget, R.id.retrieve_new_password_again, "secret88");
		tap(forget, R.id.commit_retrieve, "验证码错误");
		type(forget, R.id.retrieve_checkcode, code);
		// With the right code and matching passwords the screen finishes and stores "secret88".
		AppFlow.click(forget, R.id.commit_retrieve);
		assertTrue(AppFlow.waitFor(forget::isFinishing, 5000));
		synchronized (server) {
			assertEquals("secret88", stationUser(phone).get("password"));
		}

		Activity login = choose(); // the cached user now carries the password
		type(login, R.id.login_mobile_edit, spaced(phone));
		type(login, R.id.login_password, "secret88");
		AppFlow.click(login, R.id.submit_TV);
		AccountJobsTest.opened(com.obsavio.take.MainActivity.class);
		Activity change = AppFlow.start(PasswordChangeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PasswordChangeActivity.class));
		type(change, R.id.password_1, "secret77");
		type(change, R.id.password_2, "better99");
		AppFlow.click(change, R.id.password_sure);
		// A wrong original password is reported as an error on the first field, not as a toast.
		assertEquals("原始密码错误", String.valueOf(((EditText) change.findViewById(R.id.password_1)).getError()));
		type(change, R.id.password_1, "secret88");
		tap(change, R.id.password_sure, "修改成功");
		assertTrue(change.isFinishing());
		synchronized (server) {
			Map<String, Object> user = stationUser(phone);
			assertEquals("better99", user.get("password"));
		}
		// A second change starting from "better99" succeeds, so the screen checks the original
		// against the password just set.
		Activity second = AppFlow.start(PasswordChangeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PasswordChangeActivity.class));
		type(second, R.id.password_1, "better99");
		type(second, R.id.password_2, "best0077");
		tap(second, R.id.password_sure, "修改成功");
		assertTrue(second.isFinishing());
		synchronized (server) {
			assertEquals("best0077", stationUser(phone).get("password"));
		}
	}

	// ---- helpers ----

	/** Clicks the view and waits for the toast that the click leads to. */
	static void tap(Activity activity, int id, String toast) {
		// Clearing first means only a toast shown after this click can match.
		ShadowToast.reset();
		AppFlow.click(activity, id);
		says(toast);
	}

	static void says(String toast) {
		// The wait's result is ignored. The assertEquals then reports the actual toast text on
		// timeout, and the final reset keeps it from matching the next check.
		AppFlow.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	/** Another code than the one sent. */
	static String wrong(String code) {
		// The code is raised by one and wrapped at 10000: "1234" becomes "1235", "9999" becomes
		// "0000", and "0042" keeps its zeros as "0043".
		return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
	}
}
