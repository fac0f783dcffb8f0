/*
 * Drives the courier's wallet and same-city reward screens under Robolectric and checks that what
 * they show or toast matches the courier's record and the withdrawals and rewards tables on the
 * shared ParcelServer. Each test opens a courier with its own phone and finishes a paid task to
 * credit his balance. It then walks the screens by clicking a view and opening the activity that
 * click started. WXAPIFactory's static auth result and nickname stand in for the WeChat sign-in,
 * so a test sets authErrCode before the bind click and the @After puts it back. Server records are
 * read while holding the server's monitor.
 */
package com.brividor.guojiang.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J38: the courier's wallet (balance, records, WeChat binding, withdrawal) and his same-city rewards. */
@RunWith(RobolectricTestRunner.class)
public class CourierWalletTest {

	/** Leaves no screen, service or session of this test to the next one in the JVM. */
	@After
	public void leave() {
		// Resetting authErrCode matters because withdrawalNeedsWeChatAndAHundredYuan sets
		// ERR_USER_CANCEL, which would otherwise make the next WeChat binding in the JVM cancel.
		AppFlow.signOut();
		AppFlow.forgetEarlierTests();
		WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_OK;
	}


	@Before
	public void freshStart() {
		// Each test starts signed out, whatever ran before it in the same JVM.
		AppFlow.signOut();
	}

	/** The courier's settings tab after a fresh sign-in (so it loads his current balance). */
	static Activity settings(String phone) {
		// Signing out first forces a real login even when this phone is already signed in, so the
		// tab shows the balance after the latest finishTask.
		AppFlow.signOut();
		Activity home = AppFlow.courierLogin(phone);
		AppFlow.click(home, R.id.main_tab_3);
		return home;
	}

	static boolean shows(Activity a, String text) {
		// Polls the screen's texts for up to 5000 ms and returns false on timeout, so callers wrap
		// it in assertTrue.
		return AppFlow.waitFor(() -> AppFlow.texts(a).contains(text), 5000);
	}

	@Test
	public void earningsAreShownBoundToWeChatAndWithdrawn() {
		String phone = "13903800001";
		ParcelServer server = AppFlow.server();
		AppFlow.openCourier(phone);
		// A 150.0 reward appears on the settings tab as "150.00", with two decimals.
		Map<String, Object> task = AppFlow.finishTask("taskLucre", 150.0);

		Activity home = settings(phone);
		assertTrue(shows(home, "余额：150.00元"));
		AppFlow.click(home, R.id.my_wallet_ll);
		Activity wallet = AppFlow.next(home);
		assertTrue(AppFlow.texts(wallet).contains("150.00"));

		AppFlow.click(wallet, R.id.with_draw_tv);
		Activity take = AppFlow.next(wallet);
		assertTrue(shows(take, "可提现余额：¥150.00元"));
		AppFlow.click(take, R.id.take_submit_TV);
		// With no WeChat binding the submit is refused before any amount is checked.
		assertEquals("未绑定微信", ShadowToast.getTextOfLatestToast());
		AppFlow.click(take, R.id.bind_wx_tv);
		Activity bind = AppFlow.next(take);
		AppFlow.click(bind, R.id.wx_bind_or_unbind_tv); // WeChat sign-in: the device's WeChat account approves
		assertEquals(WXEntryActivity.class, AppFlow.next(bind).getClass()); // WeChat answers to the app's entry screen
		// The bind screen finishes only once the WeChat answer has been handled.
		assertTrue(AppFlow.waitFor(bind::isFinishing, 5000));
		assertEquals(WXAPIFactory.openId, AppFlow.courier(phone).get("openId"));
		// Hands the bind screen's result back to the take-money screen, which then shows the bound
		// nickname.
		AppFlow.returnResult(take, bind);
		assertTrue(AppFlow.texts(take).contains(WXAPIFactory.nickname));

		((EditText) take.findViewById(R.id.money_ET)).setText("50");
		AppFlow.click(take, R.id.take_submit_TV);
		// 50 is below the 100 minimum. The next lines check that no withdrawal row exists and the
		// balance is still 150.
		assertEquals("最低提现金额为100元", ShadowToast.getTextOfLatestToast());
		AppFlow.settle();
		synchronized (server) {
			assertNull(server.find("withdrawals", "userId", AppFlow.courier(phone).get("id")));
			assertEquals(150.0, (Double) AppFlow.courier(phone).get("money"), 0.001);
		}
		((EditText) take.findViewById(R.id.money_ET)).setText("120");
		AppFlow.click(take, R.id.take_submit_TV);
		// The history screen starts only after the server answers, so the test waits for that
		// start before calling next.
		assertTrue(AppFlow.waitFor(() -> org.robolectric.Shadows.shadowOf(take).peekNextStartedActivity() != null, 5000));
		Activity history = AppFlow.next(take);
		assertEquals(WalletTakeMoneyHistoryActivity.class, history.getClass());
		assertTrue(shows(history, "120.00元    金额冻结中"));
		synchronized (server) {
			// 150 − 120 leaves 30. The withdrawal row stores its amount as the string "120.00".
			assertEquals(30.0, (Double) AppFlow.courier(phone).get("money"), 0.001);
			assertEquals("120.00", server.find("withdrawals", "userId", AppFlow.courier(phone).get("id")).get("money"));
		}
		history.finish();
		AppFlow.returnResult(take, history);
		assertTrue(take.isFinishing());
		AppFlow.returnResult(wallet, take);
		// After the results pass back up, the wallet shows the refreshed balance as "30.0", with
		// one decimal, unlike the "150.00" seen earlier.
		assertTrue(AppFlow.texts(wallet).contains("30.0"));

		AppFlow.click(wallet, R.id.money_record_tv);
		Activity records = AppFlow.next(wallet);
		assertTrue(shows(records, "任务编号：" + task.get("taskNo")));
		List<String> texts = AppFlow.texts(records);
		// On failure the message prints every text on the records screen.
		assertTrue(texts.toString(), texts.contains("佣金收入") && texts.contains("+150.00") && texts.contains("提现") && texts.contains("-120.00"));
	}

	@Test
	public void withdrawalNeedsWeChatAndAHundredYuan() {
		String phone = "13903800002";
		AppFlow.openCourier(phone);
		// A 60 balance can never reach the 100 minimum, so every withdrawal below has to be
		// refused.
		AppFlow.finishTask("taskLucre", 60.0);
		Activity bind = AppFlow.start(CourierBindWXActivity.class, new android.content.Intent());
		WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_USER_CANCEL; // the user cancels WeChat's sign-in
		int toasts = ShadowToast.shownToastCount();
		AppFlow.click(bind, R.id.wx_bind_or_unbind_tv);
		// On a cancelled sign-in the WeChat entry screen finishes at once. The bind screen stays
		// open, no toast is shown and no openId is stored.
		assertTrue(AppFlow.next(bind).isFinishing());
		AppFlow.settle();
		assertFalse(bind.isFinishing());
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(AppFlow.courier(phone).get("openId"));
		bind.finish();
		// Binds through AppHttp directly with an openId and the nickname "小李", without the WeChat
		// screens.
		AppHttp.getInstance().bindCourierWXAccout("wx-13903800002", "小李", "");
		AppFlow.waitFor(() -> AppFlow.courier(phone).get("openId") != null, 5000);
		Activity again = AppFlow.start(CourierTakeMoneyFromAccountActivity.class, new android.content.Intent());
		assertTrue(shows(again, "可提现余额：¥60.00元"));
		assertTrue(AppFlow.texts(again).contains("小李"));
		((EditText) again.findViewById(R.id.money_ET)).setText("50");
		AppFlow.click(again, R.id.take_submit_TV);
		assertEquals("最低提现金额为100元", ShadowToast.getTextOfLatestToast());
		((EditText) again.findViewById(R.id.money_ET)).setText("80");
		AppFlow.click(again, R.id.take_submit_TV);
		// The order of checks shows in these two cases. 50 is within the 60 balance but fails the
		// minimum, while 80 fails the balance check first even though it is also under 100.
		assertEquals("金额已超过可提现金额", ShadowToast.getTextOfLatestToast());
		AppFlow.click(again, R.id.take_total_money_TV);
		// The take-all button with 60 available also reports the 100 minimum.
		assertEquals("可提现金额最低为100元", ShadowToast.getTextOfLatestToast());
		synchronized (AppFlow.server()) {
			assertEquals(60.0, (Double) AppFlow.courier(phone).get("money"), 0.001);
			assertTrue(AppFlow.server().find("withdrawals", "userId", AppFlow.courier(phone).get("id")) == null);
		}
	}

	@Test
	public void sameCityTasksReachTheDailyRewardLevel() {
		String phone = "13903800003";
		Activity home = AppFlow.openCourier(phone);
		for (int i = 0; i < 2; i++) {
			// Two type-3 tasks go to the distinct phones 13903800100 and 13903800101. That is the
			// daily target shown as "(2/2)".
			AppFlow.finishTask("taskType", 3, "giveContactName", "钱七", "givePhone", "1390380010" + i, "giveAddress", "北京市东城区");
		}
		Activity award = AppFlow.start(AwardSameCityAmountActivity.class, new android.content.Intent());
		assertTrue(shows(award, "(2/2)"));
		assertTrue(AppFlow.texts(award).contains("每日完成2单"));
		synchronized (AppFlow.server()) {
			Map<String, Object> r = AppFlow.server().find("rewards", "courierId", AppFlow.courier(phone).get("id"));
			assertEquals(1, r.get("rewardType"));
			// The server records reward type 1 worth 5, which the detail screen shows as "+5元".
			assertEquals(5, r.get("rewardVal"));
		}
		AppFlow.click(award, R.id.title_right_text);
		Activity detail = AppFlow.next(award);
		assertEquals(AwardSameCityAmountDetailActivity.class, detail.getClass());
		assertTrue(AppFlow.texts(detail).contains("每日奖励2单"));
		assertTrue(AppFlow.texts(detail).contains("+5元"));
	}
}
