/*
 * Checks that tasks finished earlier show in the task history and in the monthly performance
 * screen after a new login. One door task and one same-city task (taskType 3) are finished through
 * AppFlow. The courier then signs in again, opens each task from the history list to check which
 * detail screen it gets, and opens this month's performance and its parcel detail. `has` polls for
 * up to 5000 ms, so text that loads asynchronously is waited for.
 */
package com.brividor.guojiang.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.performance.MyPerformanceActivity;
import com.brividor.guojiang.performance.PerformanceDetailActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39: the finished tasks in the history with their details, and the monthly performance with its parcels. */
@RunWith(RobolectricTestRunner.class)
public class TaskHistoryTest {

	/** Leaves no screen, service or session of this test to the next one in the JVM. */
	@After
	public void leave() {
		AppFlow.signOut();
		AppFlow.forgetEarlierTests();
	}


	/**
	 * Only ServiceTaskBean items are compared, and the id is matched through intValue(). The
	 * clicked row's screen is taken with AppFlow.next from the given screen.
	 */
	static Activity open(Activity from, ListView list, Object taskId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ServiceTaskBean && ((ServiceTaskBean) item).getTaskId() == ((Number) taskId).intValue()) {
				list.performItemClick(null, i, i);
			}
		}
		return AppFlow.next(from);
	}

	/**
	 * Matches any shown text that contains part, not only a text equal to it.
	 */
	static boolean has(Activity a, String part) {
		return AppFlow.waitFor(() -> AppFlow.texts(a).stream().anyMatch(s -> s.contains(part)), 5000);
	}

	@Test
	public void finishedTasksShowInHistoryAndPerformance() {
		AppFlow.signOut();
		String phone = "13903900001";
		AppFlow.openCourier(phone);
		Map<String, Object> door = AppFlow.finishTask("contactName", "王五", "buildName", "建国路88号", "taskLucre", 8.0);
		Map<String, Object> city = AppFlow.finishTask("taskType", 3, "giveContactName", "钱七", "givePhone", "13903900101",
				"giveAddress", "北京市东城区", "giveBuildName", "东四十条", "taskLucre", 12.0);
		// The screens are reached through a new login rather than through the session that
		// finished the tasks.
		AppFlow.signOut();
		Activity home = AppFlow.courierLogin(phone);
		AppFlow.click(home, R.id.main_tab_3);

		AppFlow.click(home, R.id.history_task_TV);
		Activity history = AppFlow.next(home);
		assertEquals(TaskHistoryActivity.class, history.getClass());
		assertTrue(has(history, "任务编号：" + door.get("taskNo")));
		assertTrue(has(history, "任务编号：" + city.get("taskNo")));
		assertTrue(AppFlow.texts(history).contains("送：东四十条（北京市东城区）"));
		ListView list = history.findViewById(R.id.listView);
		Activity doorDetail = open(history, list, door.get("id"));
		assertEquals(CourierTaskDetailActivity.class, doorDetail.getClass());
		assertTrue(has(doorDetail, "王五"));
		AppFlow.back(doorDetail);
		Activity cityDetail = open(history, list, city.get("id"));
		// A task of taskType 3 opens the same-city detail screen instead of the door-task one.
		assertEquals(CourierSameCityTaskDetailActivity.class, cityDetail.getClass());
		assertTrue(has(cityDetail, "钱七"));

		AppFlow.back(cityDetail);
		AppFlow.back(history);
		AppFlow.click(home, R.id.myenterprise_TV);
		Activity performance = AppFlow.next(home);
		assertEquals(MyPerformanceActivity.class, performance.getClass());
		// The first month row is expected to be the current month and to be passed to the detail
		// as its "date" extra in yyyy-MM form.
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		assertTrue(has(performance, "揽收  1"));
		assertTrue(AppFlow.texts(performance).contains("入库  1"));
		ListView months = performance.findViewById(R.id.listview);
		months.performItemClick(null, 0, 0);
		Activity detail = AppFlow.next(performance);
		assertEquals(PerformanceDetailActivity.class, detail.getClass());
		assertEquals(month, detail.getIntent().getStringExtra("date"));
		// The two finished tasks give two parcels in this month's detail.
		assertTrue(has(detail, "当前共2个包裹"));
	}
}
