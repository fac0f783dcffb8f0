/*
 * Robolectric tests drive the wallet from a station login through the withdrawal screen, the
 * WeChat binding screen and the capital history, checking shown texts, button states and rows in
 * the in-process ParcelServer. The first test covers an empty wallet: a zero balance, a disabled
 * submit button, a cancelled WeChat sign-in that leaves no openId, and no history records. The
 * second credits 150.00 straight into the server's wallets table, binds WeChat, withdraws 120 and
 * checks the limits, the 30.00 left and the single history record. Each test signs out first and
 * resets the static sign-in answer afterwards, and every read of the server holds its lock.
 */
package com.obsavio.take.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import droid.frame.activity.ActivityMgr;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J25 station wallet, opened as the station's "mine" menu opens it (MyFragment's 我的钱包). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private final ParcelServer server = AppFlow.server();

	@Before
	public void signedOut() {
		AppFlow.signOut(); // an earlier test's user and screens stay in the app's statics
	}

	@After
	public void approving() {
		// authErrCode is static, so a cancel set by one test would otherwise reach the next test's
		// sign-in.
		WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_OK;
	}

	@Test
	public void anEmptyWalletOffersNoWithdrawalAndWeChatSignInIsCancelled() {
		// Each test logs in with its own phone number, and wallet(phone) finds that test's row by
		// that number alone.
		Activity home = AppFlow.stationLogin("13800002501");
		Activity wallet = AppFlow.start(MyWalletActivity.class, new Intent().setClass(home, MyWalletActivity.class));
		assertTrue(AppFlow.texts(wallet).contains("我的钱包"));

		AppFlow.click(wallet, R.id.cash_management_TV);
		Activity take = AppFlow.next(wallet);
		// The balance line is waited for rather than read at once; with nothing credited it shows
		// 0.00.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(take).contains("可提现金额¥0.00，"), 5000));
		assertTrue(AppFlow.texts(take).contains("立即绑定微信账号"));
		((EditText) take.findViewById(R.id.money_ET)).setText("100");
		// With a 0.00 balance the submit button stays disabled whatever amount was typed.
		AppFlow.click(take, R.id.take_total_money_TV);
		assertFalse(take.findViewById(R.id.take_submit_TV).isEnabled());

		AppFlow.click(take, R.id.bindwxaccoutTV);
		Activity bind = AppFlow.next(take);
		assertEquals(BindWXAccoutActivity.class, bind.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(bind).contains("立即绑定"), 5000));
		assertTrue(AppFlow.texts(bind).containsAll(java.util.List.of("实名与账户", "绑定微信", "实名认证", "立即认证")));
		// The next sign-in is answered with a user cancel, so the bind screen must stay unbound.
		WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		AppFlow.click(bind, R.id.bindwx_TV);
		AppFlow.idle(200);
		// The last request sent is a SendAuth.Req, so the sign-in was attempted even though
		// nothing got bound.
		assertTrue(WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1) instanceof SendAuth.Req);
		assertTrue(AppFlow.texts(bind).contains("立即绑定"));
		assertNull(wallet("13800002501").get("openId"));

		AppFlow.click(wallet, R.id.capital_history_TV);
		Activity history = AppFlow.next(wallet);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(history).contains("共0条记录"), 5000));
	}

	@Test
	public void aCreditedBalanceIsWithdrawnToTheBoundWeChatAccount() {
		Activity home = AppFlow.stationLogin("13800002502");
		synchronized (server) { // the balance comes from outside this app (sending shares); the test credits it
			// openId and wxName start null, so the account is credited but not yet bound to
			// WeChat.
			server.insert("wallets", "userId", server.find("users", "phone", "13800002502").get("id"), "accountBalance", "150.00",
					"openId", null, "wxName", null);
		}
		Activity wallet = AppFlow.start(MyWalletActivity.class, new Intent().setClass(home, MyWalletActivity.class));
		AppFlow.click(wallet, R.id.cash_management_TV);
		Activity take = AppFlow.next(wallet);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(take).contains("可提现金额¥150.00，"), 5000));
		EditText money = take.findViewById(R.id.money_ET);
		money.setText("120");
		AppFlow.click(take, R.id.take_submit_TV);
		// With no bound account, submitting only raises the bind prompt toast.
		assertEquals("请绑定微信账号", ShadowToast.getTextOfLatestToast());

		AppFlow.click(take, R.id.bindwxaccoutTV);
		Activity bind = AppFlow.next(take);
		AppFlow.click(bind, R.id.bindwx_TV); // WeChat sign-in: the device's WeChat account approves
		assertEquals(WXEntryActivity.class, AppFlow.next(bind).getClass()); // WeChat answers to the app's entry screen
		assertTrue(AppFlow.waitFor(bind::isFinishing, 5000));
		// The first withdrawal screen is closed and a fresh one started, so the new one loads the
		// bound nickname.
		back(take);
		Activity take2 = AppFlow.start(TakeMoneyFromAccoutActivity.class, new Intent(wallet, TakeMoneyFromAccoutActivity.class));
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(take2).contains(WXAPIFactory.nickname), 5000));
		EditText money2 = take2.findViewById(R.id.money_ET);
		// 99 keeps submit disabled and 200 exceeds the 150.00 balance, which shows the over-limit
		// tip; 120 enables it.
		money2.setText("99");
		assertFalse(take2.findViewById(R.id.take_submit_TV).isEnabled());
		money2.setText("200");
		assertEquals(View.VISIBLE, take2.findViewById(R.id.over_total_money_tips_TV).getVisibility());
		assertFalse(take2.findViewById(R.id.take_submit_TV).isEnabled());
		money2.setText("120");
		assertTrue(take2.findViewById(R.id.take_submit_TV).isEnabled());
		// Of the 120 withdrawn, 118.0 is shown as arriving, 2.0 less.
		assertTrue(AppFlow.texts(take2).contains("实际到账 ¥118.0"));
		AppFlow.click(take2, R.id.take_submit_TV);
		Activity done = AppFlow.follow(take2, 5000);
		assertEquals(TakeMoneyHistoryActivity.class, done.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(done).containsAll(java.util.List.of("提现到微信", "¥120.00", "审核中")), 5000));
		synchronized (server) {
			// The server row already holds 150.00 - 120 = 30.00 right after submitting.
			assertEquals("30.00", wallet("13800002502").get("accountBalance"));
		}
		done.finish();
		// The finished history screen's result is handed back to take2, which then shows the 30.00
		// left.
		AppFlow.returnResult(take2, done);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(take2).contains("可提现金额¥30.00，"), 5000));

		AppFlow.click(wallet, R.id.capital_history_TV);
		Activity history = AppFlow.next(wallet);
		// The withdrawal appears as the one record, with -120.00.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(history).containsAll(java.util.List.of("共1条记录", "提现", "-120.00")), 5000));
	}

	/** The user leaves the screen: it finishes and is destroyed, as the system does. */
	static void back(Activity activity) {
		activity.finish();
		// Without this, ActivityMgr would still list the finished screen.
		ActivityMgr.remove(activity);
	}

	/**
	 * Looks up the user id by phone, then that user's wallet row. Callers such as the balance
	 * check may already hold the server's lock; Java locks are reentrant, so taking it again here
	 * does not block.
	 */
	Map<String, Object> wallet(String phone) {
		synchronized (server) {
			return server.find("wallets", "userId", server.find("users", "phone", phone).get("id"));
		}
	}
}
