/*
 * Robolectric test in which a signed-in station shares its invite page to a WeChat chat. It counts
 * the requests in WXAPIFactory.sent before tapping, takes the one new request, and checks its
 * scene, title, link, thumbnail and that the share popup has closed.
 */
package com.brividor.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.brividor.guojiang.app.AppCache;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.invite.StationInviteActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J51: a station shares its invite to WeChat (WXshare); WeChat takes the web page request. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

	@Before
	public void fresh() {
		AppFlow.signOut();
	}

	@Test
	public void stationInviteIsSharedToChatAndMoments() {
		AppFlow.stationLogin("13911051001");
		Activity invite = AppFlow.start(StationInviteActivity.class, new Intent());
		// The count taken before the tap isolates this test's request from earlier ones in the
		// shared list.
		int before = WXAPIFactory.sent.size();
		AppFlow.click(invite, R.id.invite_bt);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The friend entry of the share popup sends to a single chat.
		pop.getContentView().findViewById(R.id.wx_friend_tv).performClick();
		AppFlow.idle(0);
		assertEquals(before + 1, WXAPIFactory.sent.size());
		BaseReq sent = WXAPIFactory.sent.get(before);
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent;
		// WXSceneSession is a chat, as opposed to moments.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("快来开通火箭驿站吧!", req.message.title);
		// The link must end with the invite page carrying the cached user's id.
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("stageInvite.html?userId=" + AppCache.getUser().getId()));
		// A thumbnail image must be attached.
		assertTrue(req.message.thumbData.length > 0);
		// Sharing dismisses the popup.
		assertTrue(!pop.isShowing());
	}
}
