package com.brividor.guojiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.brividor.guojiang.loc.AppBackgroundService;
import com.brividor.guojiang.loc.CourierLocationService;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.newcabinet.DealTaskService;
import com.brividor.guojiang.passport.TaskPassportDialogActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J32: an opened courier goes to work, takes orders, is told of a new task (sound + dialog), and goes off work. */
@RunWith(RobolectricTestRunner.class)
public class CourierHomeTest {

	@Test
	public void goesToWorkGetsNewTaskDialogAndCannotStopWithOpenTask() {
		String phone = "13903200001";
		Activity home = AppFlow.openCourier(phone);
		assertEquals(MainActivity.class, home.getClass());
		ParcelServer server = AppFlow.server();
		Map<String, Object> me = AppFlow.courier(phone);

		AppFlow.runServices(CourierLocationService.class); // the first fix loads the home
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(home).contains("开工"), 5000));
		assertTrue(AppFlow.texts(home).containsAll(java.util.Arrays.asList("任务", "打印", "我的")));

		AppFlow.click(home, R.id.start_task_iv);
		assertTrue(AppFlow.waitFor(() -> Boolean.TRUE.equals(me.get("startWork")), 5000));
		// the toggle sends the opposite of the state the home last heard: tapped again if that was stale
		assertTrue(AppFlow.retry(() -> AppFlow.click(home, R.id.accept_tb), () -> Boolean.TRUE.equals(me.get("receiverOrder")), 6000));
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(home).contains("新任务接收中,点击可关闭"), 5000));

		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0)); // the device plays sounds
		Map<String, Object> task = CourierApi.of(server).createTask("contactName", "李四");
		AppFlow.runServices(DealTaskService.class);
		AppFlow.runServices(CourierLocationService.class); // the location report answers the new task
		Activity[] dialog = new Activity[1];
		assertTrue(AppFlow.waitFor(() -> (dialog[0] = AppFlow.follow(home, 100)) instanceof TaskPassportDialogActivity, 5000));
		assertTrue(AppFlow.texts(dialog[0]).contains("新任务通知"));
		assertTrue(AppFlow.texts(dialog[0]).contains("上门取件"));
		assertEquals("物品：日用品", ((android.widget.TextView) dialog[0].findViewById(R.id.passport_task_goods_tv)).getText().toString());
		assertTrue(AppFlow.waitFor(() -> shadowOf((Vibrator) droid.frame.App.getContext().getSystemService(Context.VIBRATOR_SERVICE))
				.isVibrating(), 5000)); // with the new-task sound
		synchronized (server) {
			assertEquals(me.get("id"), task.get("courierId"));
			assertEquals(1, task.get("status"));
		}

		android.widget.ListView tasks = AppFlow.takeTasks(home, 1); // he takes it: the home lists it with its time left
		for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
			if (tasks.getAdapter().getItem(i) != null) {
				assertNotEquals("已超时", ((android.widget.TextView) tasks.getAdapter().getView(i, null, tasks).findViewById(R.id.time_tv)).getText().toString());
			}
		}
		AppFlow.click(home, R.id.close_task_iv);
		assertTrue(AppFlow.waitFor(() -> "您还有未完成的任务，不能下班".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
		assertEquals(true, me.get("startWork"));
	}

	/** With the app in the background, a new task is announced by AppBackgroundService (prompt + vibration), not by the dialog. */
	@Test
	public void newTaskIsAnnouncedInTheBackground() {
		String phone = "13903200011";
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.courierAtWork(phone);
		android.app.ActivityManager.RunningAppProcessInfo app = new android.app.ActivityManager.RunningAppProcessInfo(
				droid.frame.App.getContext().getPackageName(), android.os.Process.myPid(), null);
		app.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED; // he leaves the app
		shadowOf((android.app.ActivityManager) droid.frame.App.getContext().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(app));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));

		Map<String, Object> task = CourierApi.of(server).createTask("contactName", "吴十");
		AppFlow.runServices(DealTaskService.class);
		AppFlow.runServices(CourierLocationService.class); // the location report answers the new task
		assertTrue(AppFlow.waitFor(() -> AppFlow.runServices(AppBackgroundService.class) != null, 5000));
		assertEquals(task.get("id"), AppLogic.getAppBackgroundPassportList().get(0).getTaskId());
		assertTrue(shadowOf((Vibrator) droid.frame.App.getContext().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		synchronized (server) {
			assertEquals(1, task.get("status"));
		}
		app.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND; // he comes back
	}
}
