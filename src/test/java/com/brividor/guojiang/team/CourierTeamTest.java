/*
 * Drives the courier team feature: creating a team through its form, applying to it from the
 * zone's list or directly through AppHttp, and the leader accepting applications until the team is
 * formed. The helpers sign a courier in afresh and open the team centre, submit the creation form,
 * click dialog views by their text, and read server rows under the server's lock. The server rows
 * show each stage: teamStatus 1 after creation and 2 once formed, and member status 1 after
 * applying and 2 after consent.
 */
package com.brividor.guojiang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J40: a courier creates a team, two others apply from the zone's team list, the leader accepts them and the team is formed. */
@RunWith(RobolectricTestRunner.class)
public class CourierTeamTest {

	/** Leaves no screen, service or session of this test to the next one in the JVM. */
	@After
	public void leave() {
		AppFlow.signOut();
		AppFlow.forgetEarlierTests();
	}


	/** Clicks the view showing this text on the dialog shown last. */
	static void clickDialog(String text) {
		// Only the latest dialog is searched, and its text must match exactly.
		Dialog d = ShadowDialog.getLatestDialog();
		View v = find(d.getWindow().getDecorView(), text);
		v.performClick();
		AppFlow.idle(0);
	}

	/**
	 * Searches depth-first in child order and returns the first TextView whose text equals text.
	 * Returns null when nothing under v matches.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The team centre of a courier, signed in afresh, opened from his settings tab. */
	static Activity teamCenter(String phone, boolean open) {
		AppFlow.signOut();
		Activity home = open ? AppFlow.openCourier(phone) : AppFlow.courierLogin(phone);
		AppFlow.click(home, R.id.main_tab_3);
		AppFlow.click(home, R.id.team_center_tv);
		return AppFlow.next(home);
	}

	/**
	 * Creating a team first shows a confirmation dialog, which must be accepted before the form
	 * opens. The form screen is returned so callers can check whether it finishes on success or
	 * stays open on an error.
	 */
	static Activity createTeam(Activity center, String name, String slogan, String intro) {
		AppFlow.click(center, R.id.create_team_layout);
		clickDialog("确认");
		Activity create = AppFlow.next(center);
		((EditText) create.findViewById(R.id.team_name_tv)).setText(name);
		((EditText) create.findViewById(R.id.team_manifesto_tv)).setText(slogan);
		((EditText) create.findViewById(R.id.team_introduce_tv)).setText(intro);
		AppFlow.click(create, R.id.create_tv);
		return create;
	}

	/**
	 * Reads the row under the server's lock, so the app's concurrent updates are not seen
	 * half-done.
	 */
	static Map<String, Object> row(String table, String key, Object value) {
		synchronized (AppFlow.server()) {
			return AppFlow.server().find(table, key, value);
		}
	}

	@Test
	public void teamIsCreatedJoinedAndFormed() {
		ParcelServer server = AppFlow.server();
		String leader = "13904000001", second = "13904000002", third = "13904000003";
		Activity create = createTeam(teamCenter(leader, true), "飞鹰战队一", "使命必达冲冲冲", "朝阳区快递员");
		assertTrue(AppFlow.waitFor(create::isFinishing, 5000));
		Map<String, Object> team = row("teams", "teamName", "飞鹰战队一");
		// A newly created team has teamStatus 1 until it is formed.
		assertEquals(1, team.get("teamStatus"));

		Activity zone;
		{
			Activity center = teamCenter(second, true);
			AppFlow.click(center, R.id.team_zone_layout);
			zone = AppFlow.next(center);
			AppFlow.click(zone, R.id.creating_team_tv);
			ListView list = zone.findViewById(R.id.creating_listview);
			// The list fills asynchronously, so the wait lasts until its first item exists.
			assertTrue(AppFlow.waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null, 5000));
			View item = null;
			// Stops at the first row whose team name matches; the row views are built from the
			// adapter, so rows that are not on screen are checked too.
			for (int i = 0; item == null && i < list.getAdapter().getCount(); i++) {
				View v = list.getAdapter().getView(i, null, list);
				item = "飞鹰战队一".equals(((TextView) v.findViewById(R.id.team_name_tv)).getText().toString()) ? v : null;
			}
			item.findViewById(R.id.join_team_tv).performClick();
			AppFlow.idle(0);
			clickDialog("申请加入");
			Dialog form = ShadowDialog.getLatestDialog();
			((EditText) form.findViewById(R.id.self_evaluation_et)).setText("认真负责");
			form.findViewById(R.id.push_apply_team_tv).performClick();
			assertTrue(AppFlow.waitFor(() -> "申请成功！请等待战队负责人审核".equals(ShadowToast.getTextOfLatestToast()), 5000));
			// Applying through the screens leaves the application at status 1.
			assertEquals(1, row("teamMembers", "courierId", AppFlow.courier(second).get("id")).get("status"));
		}
		AppFlow.signOut();
		AppFlow.openCourier(third);
		// The third courier applies through the app's own HTTP call, without the zone screens.
		AppHttp.getInstance().applyToTeam(team.get("id"), "能吃苦");
		assertTrue(AppFlow.waitFor(() -> row("teamMembers", "courierId", AppFlow.courier(third).get("id")) != null, 5000));

		Activity center = teamCenter(leader, false);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(center).contains("差2个人组队成功"), 5000));
		AppFlow.click(center, R.id.creating_team_layout);
		Activity detail = AppFlow.next(center);
		assertEquals(CourierTeamCenterDetailActivity.class, detail.getClass());
		// Each pass reopens the application list and accepts its first row; the status check
		// expects the applications in the order second, then third.
		for (String phone : new String[] { second, third }) {
			AppFlow.click(detail, R.id.team_applylist_layout);
			Activity applies = AppFlow.next(detail);
			ListView list = applies.findViewById(R.id.listview);
			assertTrue(AppFlow.waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null, 5000));
			list.performItemClick(null, 0, 0);
			Activity apply = AppFlow.next(applies);
			AppFlow.click(apply, R.id.consent_tv);
			assertTrue(AppFlow.waitFor(apply::isFinishing, 5000));
			assertEquals(2, row("teamMembers", "courierId", AppFlow.courier(phone).get("id")).get("status"));
			AppFlow.back(apply);
			AppFlow.back(applies);
		}
		synchronized (server) {
			// Accepting both applicants changes the team to teamStatus 2.
			assertEquals(2, team.get("teamStatus"));
		}
		AppFlow.back(detail);
		AppFlow.back(center);
		// After a new login the centre shows the team's own layout.
		Activity formed = teamCenter(leader, false);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(formed).contains("飞鹰战队一") && formed.findViewById(R.id.my_team_layout).isShown(), 5000));
	}

	@Test
	public void teamFormChecksItsFieldsAndTheServerItsName() {
		Activity center = teamCenter("13904000011", true);
		Activity create = createTeam(center, "战队", "使命必达冲冲冲", "朝阳");
		// The toast is checked without waiting, so a name that is too short is rejected before any
		// request is sent.
		assertEquals("战队名称不小于4个字", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.team_name_tv)).setText("猎豹战队一");
		((EditText) create.findViewById(R.id.team_manifesto_tv)).setText("快");
		AppFlow.click(create, R.id.create_tv);
		assertEquals("战队宣言不小于5个字", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.team_manifesto_tv)).setText("使命必达冲冲冲");
		AppFlow.click(create, R.id.create_tv);
		assertTrue(AppFlow.waitFor(create::isFinishing, 5000));

		Activity other = teamCenter("13904000012", true);
		Activity again = createTeam(other, "猎豹战队一", "使命必达冲冲冲", "朝阳");
		assertTrue(AppFlow.waitFor(() -> "战队名称已存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// When the server refuses a duplicate name, the form stays open.
		assertTrue(!again.isFinishing());
	}
}
