/*
 * Exercises the opened courier's mine tab and the screens it links to, with each test taking the
 * server and signing out first. The first test is a chain. It checks the tab's figures, decodes
 * the cached QR code, signs a second courier up with the first one's invite code, then logs the
 * inviter back in to find that sign-up in the invite history. The other tests submit a sender's
 * identity card for a parcel, and open the notice and invite-user screens from the home.
 */
package com.brividor.guojiang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.identity.SenderAuthenticationActivity;
import com.brividor.guojiang.invite.InviteCourierActivity;
import com.brividor.guojiang.invite.InviteCourierHistoryActivity;
import com.brividor.guojiang.newcabinet.CourierQRCodeActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J44: the opened courier's mine tab: his figures, QR code, invite code and the couriers he invited. */
@RunWith(RobolectricTestRunner.class)
public class CourierMineTest {
	/**
	 * Reassigned in fresh before every test, so each test reads the server that AppFlow.server()
	 * returned at that point.
	 */
	private ParcelServer server;

	@Before
	public void fresh() {
		server = AppFlow.server();
		AppFlow.signOut();
	}

	@Test
	public void mineTabShowsFiguresQrCodeAndInvites() {
		String phone = "13911044001";
		Activity home = AppFlow.openCourier(phone);
		AppFlow.click(home, R.id.main_tab_3);
		// The balance must be digits and dots between 余额： and 元, for example 余额：12.50元. The
		// 10-second wait allows for the tab's figures arriving later.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(home).stream().anyMatch(t -> t.matches("余额：[0-9.]+元")), 10000));
		assertEquals("张三  (张三）", ((android.widget.TextView) home.findViewById(R.id.user_name)).getText().toString()); // the name his ID card gave

		AppFlow.click(home, R.id.my_qr_code_tv);
		Activity qr = AppFlow.next(home);
		assertEquals(CourierQRCodeActivity.class, qr.getClass());
		ImageView code = qr.findViewById(R.id.qrcode_iv);
		// The cached QR value is filled in after the screen opens, so the test waits for it before
		// checking that the ImageView holds a bitmap.
		assertTrue(AppFlow.waitFor(() -> AppCache.getUser().getQrCodeUrl() != null, 10000));
		assertTrue(code.getDrawable() instanceof BitmapDrawable);
		try { // the cached code is the server's PNG of his id
			// getQrCodeUrl holds Base64 PNG data, which is decoded and read with ImageIO. The
			// image must be 200 pixels wide.
			java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
					java.util.Base64.getDecoder().decode(AppCache.getUser().getQrCodeUrl())));
			assertEquals(200, png.getWidth());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		assertTrue(AppFlow.texts(qr).contains("编号：" + AppCache.getUser().getId()));
		AppFlow.back(qr);

		// he invites a new courier, who signs up with his code
		AppFlow.click(home, R.id.invite_courier_tv);
		Activity invite = AppFlow.next(home);
		assertEquals(InviteCourierActivity.class, invite.getClass());
		String myCode = AppCache.getUser().getMyCode();
		// The invite screen must show the same code that the cached user holds, which the friend
		// then types in.
		assertTrue(AppFlow.texts(invite).contains(myCode));
		AppFlow.click(invite, R.id.copy_button);
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		String friend = "13911044002";
		// The phone is typed with spaces. The later wait on lastCode(friend) only succeeds if the
		// code request goes out under the plain digits 13911044002.
		Activity login = AppFlow.start(com.brividor.login.LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_phone_edit)).setText("139 1104 4002");
		((EditText) login.findViewById(R.id.login_invite_code_edit)).setText(myCode);
		AppFlow.click(login, R.id.login_code_tv);
		assertTrue(AppFlow.waitFor(() -> server.lastCode(friend) != null, 10000));
		((EditText) login.findViewById(R.id.login_code_edit)).setText(server.lastCode(friend));
		AppFlow.click(login, R.id.login_tv);
		assertTrue(AppFlow.waitFor(() -> AppFlow.courier(friend) != null, 10000));
		// Courier records are read under the server lock. The friend's record must carry the
		// inviter's code as invitationCode.
		synchronized (server) {
			assertEquals(myCode, AppFlow.courier(friend).get("invitationCode"));
		}

		// back as the inviter: the history lists the invited courier, not yet opened
		AppFlow.back(login);
		// Logging in again makes the inviter the current user before the history is opened.
		AppFlow.courierLogin(phone);
		Activity again = AppFlow.start(InviteCourierActivity.class, new Intent());
		AppFlow.clickText(again, "历史邀请");
		Activity history = AppFlow.next(again);
		assertEquals(InviteCourierHistoryActivity.class, history.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(history).contains("累计邀请：1人"), 10000));
		// One invitation was counted and none succeeded: the friend has signed up but is not yet
		// opened, so the row shows （邀请中）.
		assertTrue(AppFlow.texts(history).contains("邀请成功：0人"));
		assertTrue(AppFlow.texts(history).contains(friend));
		assertTrue(AppFlow.texts(history).contains("（邀请中）"));
	}

	@Test
	public void senderIdentityIsCheckedThenRecordedForTheParcel() {
		String phone = "13911044003";
		AppFlow.openCourier(phone);
		com.brividor.guojiang.model.NewParcelBean parcel = new com.brividor.guojiang.model.NewParcelBean();
		parcel.setOrderUserPhone("13900000044");
		Activity auth = AppFlow.start(SenderAuthenticationActivity.class, new Intent().putExtra("item", parcel));
		((EditText) auth.findViewById(R.id.usernameET)).setText("赵六");
		((EditText) auth.findViewById(R.id.identitynumberET)).setText("12345");
		AppFlow.click(auth, R.id.submit_bt);
		// 12345 is too short for an ID number, so submitting stops at this validation toast.
		assertEquals("请输入有效的身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) auth.findViewById(R.id.identitynumberET)).setText("11010519491231002X");
		// The 18-character number ending in X passes the check. The wait on isFinishing below
		// shows the submission completed.
		AppFlow.click(auth, R.id.submit_bt);
		assertTrue(AppFlow.waitFor(auth::isFinishing, 10000));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		synchronized (server) {
			// The card is stored under the parcel's order phone, not the courier's phone, and that
			// phone ties it to the parcel.
			Map<String, Object> card = server.find("idCards", "phone", "13900000044");
			assertNotNull(card);
			assertEquals("赵六", card.get("name"));
		}
	}

	@Test
	public void homeOpensTheNoticesAndSettingsTheUserInvite() {
		Activity home = AppFlow.openCourier("13911044005");
		AppFlow.click(home, R.id.title_right_image);
		Activity notices = AppFlow.next(home);
		assertEquals(com.brividor.guojiang.msgnotice.MsgNoticeActivity.class, notices.getClass());
		assertTrue(AppFlow.texts(notices).contains("系统消息"));
		assertEquals(0, ((android.widget.ListView) notices.findViewById(R.id.listview)).getAdapter().getCount()); // the code loads no notices
		notices.finish(); // 不关闭页面: the screen stays
		assertTrue(!notices.isFinishing());
		AppFlow.back(notices);

		AppFlow.click(home, R.id.main_tab_3);
		AppFlow.click(home, R.id.invite_user_tv);
		Activity invite = AppFlow.next(home);
		assertEquals(com.brividor.guojiang.invite.InviteUserActivity.class, invite.getClass());
		// isShown needs the view and all its ancestors to be visible, so this checks that the QR
		// image is actually displayed.
		assertTrue(invite.findViewById(R.id.qr_code_iv).isShown() && invite.findViewById(R.id.progress_bar100) != null);
	}
}
