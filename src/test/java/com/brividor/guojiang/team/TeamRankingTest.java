package com.brividor.guojiang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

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
		AppFlow.signOut();
		AppFlow.openCourier(phones[0]);
		AppHttp.getInstance().teamCreate("雷霆战队一", "使命必达冲冲冲", "朝阳区快递员");
		AppFlow.waitFor(() -> CourierTeamTest.row("teams", "teamName", "雷霆战队一") != null, 5000);
		Map<String, Object> team = CourierTeamTest.row("teams", "teamName", "雷霆战队一");
		for (int i = 1; i < 3; i++) {
			String phone = phones[i];
			AppFlow.signOut();
			AppFlow.openCourier(phone);
			AppHttp.getInstance().applyToTeam(team.get("id"), "能吃苦");
			assertTrue(AppFlow.waitFor(() -> CourierTeamTest.row("teamMembers", "courierId", AppFlow.courier(phone).get("id")) != null, 5000));
		}
		AppFlow.finishTask("taskLucre", 9.0);
		AppFlow.signOut();
		AppFlow.courierLogin(phones[0]);
		for (int i = 1; i < 3; i++) {
			Map<String, Object> apply = CourierTeamTest.row("teamMembers", "courierId", AppFlow.courier(phones[i]).get("id"));
			AppHttp.getInstance().teamMemberCheck(team.get("id"), (Integer) apply.get("id"), 2);
			assertTrue(AppFlow.waitFor(() -> Integer.valueOf(2).equals(apply.get("status")), 5000));
		}
		synchronized (AppFlow.server()) {
			assertEquals(2, team.get("teamStatus"));
		}

		Activity center = CourierTeamTest.teamCenter(phones[0], false);
		AppFlow.click(center, R.id.all_team_zone_layout);
		Activity ranking = AppFlow.next(center);
		assertEquals(CourierAllTeamRankingListActivity.class, ranking.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(ranking).contains("雷霆战队一"), 5000));
		assertTrue(AppFlow.texts(ranking).toString(), AppFlow.texts(ranking).contains("本月累计完成：1.0单"));
	}
}
