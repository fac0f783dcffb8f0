/*
 * Builds a formed three-courier team through AppHttp calls rather than through screens, gives it
 * finished tasks on the server, and checks several team rankings. It checks the nationwide list,
 * the zone award list opened from a banner inserted on the server, its rules page, the past weekly
 * ranking and the team's past achievements. `rows` and `texts` turn each list row into its visible
 * texts joined by "|". `shows` then requires every given part in one row, so a team name and a
 * figure must belong to the same row. Server maps are only changed under the server's lock.
 */
package com.brividor.guojiang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.guojiang.app.WebViewActivity;

import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J41: a formed team's finished tasks rank it in the nationwide team ranking opened from the team centre. */
@RunWith(RobolectricTestRunner.class)
public class TeamRankingTest {

	/** Leaves no screen, service or session of this test to the next one in the JVM. */
	@After
	public void leave() {
		AppFlow.signOut();
		AppFlow.forgetEarlierTests();
	}


	@Test
	public void formedTeamIsRankedByItsFinishedTasks() {
		String[] phones = { "13904100001", "13904100002", "13904100003" };
		Map<String, Object> team = applyToNewTeam("雷霆战队一", phones);
		// Runs while the last applicant is still signed in and before anyone is accepted; the
		// ranking below still counts it as 1.0 tasks.
		AppFlow.finishTask("taskLucre", 9.0);
		acceptMembers(team, phones);
		synchronized (AppFlow.server()) {
			assertEquals(2, team.get("teamStatus"));
		}

		Activity center = CourierTeamTest.teamCenter(phones[0], false);
		AppFlow.click(center, R.id.all_team_zone_layout);
		Activity ranking = AppFlow.next(center);
		assertEquals(CourierAllTeamRankingListActivity.class, ranking.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(ranking).contains("雷霆战队一"), 5000));
		// On failure, the message lists every text of the ranking screen.
		assertTrue(AppFlow.texts(ranking).toString(), AppFlow.texts(ranking).contains("本月累计完成：1.0单"));
	}

	/** phones[0] creates the team and the others apply to it through the app's calls; the last one stays signed in. */
	private static Map<String, Object> applyToNewTeam(String name, String[] phones) {
		// The loop uses indexes 1 and 2 only, so just the first three phones take part. The wait
		// for the team row is not asserted; a missing team shows up when team is used.
		AppFlow.signOut();
		AppFlow.openCourier(phones[0]);
		AppHttp.getInstance().teamCreate(name, "使命必达冲冲冲", "朝阳区快递员");
		AppFlow.waitFor(() -> CourierTeamTest.row("teams", "teamName", name) != null, 5000);
		Map<String, Object> team = CourierTeamTest.row("teams", "teamName", name);
		for (int i = 1; i < 3; i++) {
			String phone = phones[i];
			AppFlow.signOut();
			AppFlow.openCourier(phone);
			AppHttp.getInstance().applyToTeam(team.get("id"), "能吃苦");
			// The next courier signs in only after this application's row exists on the server.
			assertTrue(AppFlow.waitFor(() -> CourierTeamTest.row("teamMembers", "courierId", AppFlow.courier(phone).get("id")) != null, 5000));
		}
		return team;
	}

	/** The leader signs in and accepts the others' applications. */
	private static void acceptMembers(Map<String, Object> team, String[] phones) {
		// The leader already exists, so he signs in through courierLogin.
		AppFlow.signOut();
		AppFlow.courierLogin(phones[0]);
		for (int i = 1; i < 3; i++) {
			Map<String, Object> apply = CourierTeamTest.row("teamMembers", "courierId", AppFlow.courier(phones[i]).get("id"));
			// AppFlow.retry is given both the accept call (status 2) and the condition that shows
			// it took effect, so the call is checked against the row rather than assumed.
			assertTrue(AppFlow.retry(() -> AppHttp.getInstance().teamMemberCheck(team.get("id"), (Integer) apply.get("id"), 2),
					() -> Integer.valueOf(2).equals(apply.get("status")), 5000));
		}
	}

	/** The rows a screen's lists show, each row's texts joined (the lists of all its tabs, shown or not). */
	static List<String> rows(View v) {
		// Rows are built through each ListView's adapter, so the lists of hidden tabs are
		// included, and null items are skipped. Other view groups are searched for nested lists.
		// For example, a row whose visible texts are "A" and "B" becomes "A|B".
		List<String> out = new ArrayList<>();
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i) != null) out.add(String.join("|", texts(list.getAdapter().getView(i, null, list), new ArrayList<>())));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(rows(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	private static List<String> texts(View v, List<String> out) {
		// Only visible, non-empty TextViews are collected. An invisible group is skipped together
		// with its whole subtree.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
		if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private static boolean shows(Activity a, String... parts) {
		return rows(a.getWindow().getDecorView()).stream().anyMatch(r -> java.util.Arrays.stream(parts).allMatch(r::contains));
	}

	@Test
	public void zoneAwardAndPastRankingsRankTheWeeksAndMonthsTasks() {
		String[] phones = { "13904100011", "13904100012", "13904100013" };
		Map<String, Object> team = applyToNewTeam("猛虎战队一", phones);
		acceptMembers(team, phones);
		// the leader finishes a task this week, and had finished one five weeks ago (last month)
		AppFlow.finishTask("taskLucre", 9.0);
		Map<String, Object> old = AppFlow.finishTask("taskLucre", 7.5);
		synchronized (AppFlow.server()) {
			// 35L makes the product a long: 35 × 24 × 3600 × 1000 = 3,024,000,000 ms, which is
			// more than an int can hold. The task's completion time moves back 35 days.
			old.put("completeTime", ((Number) old.get("completeTime")).longValue() - 35L * 24 * 3600 * 1000);
		}
		// the operator publishes the zone's award ranking on the team centre's banner
		synchronized (AppFlow.server()) {
			// The old banners are cleared so that this one is the only banner, as the wait for
			// exactly one banner below requires. Its link holds the class name of the screen the
			// banner opens, as the next screen check confirms.
			AppFlow.server().table("teamBanners").clear();
			AppFlow.server().insert("teamBanners", "title", "战区奖励排名", "openType", 2, "imgUrl", AppFlow.server().baseUrl() + "/fileUpload/files/rank.png",
					"link", CourierZoneAwardRankingListActivity.class.getName());
		}

		Activity center = CourierTeamTest.teamCenter(phones[0], false);
		com.obsavio.take.weight.banner.Banner banner = center.findViewById(R.id.banner);
		assertTrue(AppFlow.waitFor(() -> banner.getBannerBeanList() != null && banner.getBannerBeanList().size() == 1, 5000));
		((CourierTeamCenterActivity) center).OnBannerClick(0); // he taps the banner
		Activity award = AppFlow.next(center);
		assertEquals(CourierZoneAwardRankingListActivity.class, award.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(award).contains("朝阳服务区奖励排名"), 5000));
		assertTrue(rows(award.getWindow().getDecorView()).toString(), shows(award, "猛虎战队一", "本周已累计赚取9.0元"));
		assertTrue(shows(award, "猛虎战队一", "本周已累计完成1.0公里")); // the parcels tab
		AppFlow.clickText(award, "奖励规则");
		Activity rules = AppFlow.next(award);
		assertEquals(WebViewActivity.class, rules.getClass());
		WebView web = rules.findViewById(R.id.webview);
		assertEquals(AppFlow.server().baseUrl() + "/guoer-appserv/static/html/ranking.html", shadowOf(web).getLastLoadedUrl());
		((WebViewActivity.JsObject) shadowOf(web).getJavascriptInterface("android")).gotoHome(); // the page's 返回首页
		assertTrue(rules.isFinishing());
		// Leaving the page through its script interface finishes the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
		AppFlow.back(award);

		// the settings' past ranking lists the past week; its detail ranks that week's tasks
		AppFlow.back(center);
		// With the team centre closed, the top screen is the home screen, which holds the settings
		// entries.
		Activity home = droid.frame.activity.ActivityMgr.peek();
		AppFlow.click(home, R.id.past_activity_ranking_tv);
		Activity past = AppFlow.next(home);
		assertEquals(CourierZonePastRankingListActivity.class, past.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(past).contains("朝阳服务区往期排名") && shows(past, "周总收入排行榜"), 5000));
		// The week list is the view of the first child fragment inside the past-week fragment, so
		// it is reached through both fragment managers. The first non-null item is then clicked.
		ListView weeks = (ListView) ((android.support.v4.app.FragmentActivity) past).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_past_week).getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
		for (int i = 0; i < weeks.getAdapter().getCount(); i++) {
			if (weeks.getAdapter().getItem(i) != null) {
				weeks.performItemClick(null, i, 0);
				break;
			}
		}
		Activity detail = AppFlow.next(past);
		assertEquals(CourierZonePastRankingDetailListActivity.class, detail.getClass());
		// The past week's figure is the 7.5 of the back-dated task, not this week's 9.0.
		assertTrue(AppFlow.waitFor(() -> shows(detail, "猛虎战队一", "本周已累计赚取7.5元"), 5000));
		assertTrue(shows(detail, "猛虎战队一", "200元奖励"));
		AppFlow.back(detail);
		AppFlow.settle(); // the past lists load again before he leaves them
		AppFlow.back(past);

		// the team's past achievements: first of the zone in last month's three rankings
		AppFlow.click(home, R.id.team_center_tv);
		Activity again = AppFlow.next(home);
		assertTrue(AppFlow.waitFor(() -> again.findViewById(R.id.my_team_layout).isShown(), 5000));
		AppFlow.click(again, R.id.my_team_layout);
		Activity mine = AppFlow.next(again);
		AppFlow.click(mine, R.id.old_achievement_tv);
		Activity achievements = AppFlow.next(mine);
		assertEquals(CourierTeamPastAchievementsActivity.class, achievements.getClass());
		// The month of the back-dated task is formatted without a leading zero and turned into the
		// screen's month label by HandlerTime.monthStr.
		String month = new java.text.SimpleDateFormat("M").format(new java.util.Date(((Number) old.get("completeTime")).longValue()));
		assertTrue(AppFlow.waitFor(() -> shows(achievements, com.brividor.guojiang.util.HandlerTime.monthStr(month), "1|1|1"), 5000));
	}
}
