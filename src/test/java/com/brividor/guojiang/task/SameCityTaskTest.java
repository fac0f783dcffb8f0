/*
 * Follows a same-city task, taskType 3, through the courier app: the task is created on the
 * server, taken from the task list, picked up by typing the sender's code and delivered by typing
 * the receiver's code the server issues on resend. Progress is read from the shared task map:
 * stepType 6 after contacting the sender, status 2 after pickup, stepType 7 after contacting the
 * receiver and status 3 at the end. The taskLucre of 12.5 must show as 12.50 and be credited to
 * the courier's money. TaskFlowTest's helpers open the task by id and type the codes.
 */
package com.brividor.guojiang.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.brividor.guojiang.newcabinet.ParcelListActivity;
import com.brividor.guojiang.newcabinet.SameCityCompleteTheTaskActivity;
import com.brividor.guojiang.newcabinet.SameCityTaskMainActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J34: a same-city task is picked up with the sender's code and delivered with the receiver's code. */
@RunWith(RobolectricTestRunner.class)
public class SameCityTaskTest {

	@Test
	public void sameCityTaskIsPickedUpAndDeliveredWithReceiverCode() {
		String phone = "13903400001";
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.courierAtWork(phone);
		Map<String, Object> task = CourierApi.of(server).createTask("taskType", 3, "contactName", "赵六", "giveContactName", "钱七",
				"givePhone", "13903400099", "giveAddress", "北京市海淀区中关村大街1号", "taskLucre", 12.5);
		ListView list = AppFlow.takeTasks(home, 1);

		Activity city = TaskFlowTest.open(home, list, task.get("id"));
		assertEquals(SameCityTaskMainActivity.class, city.getClass());
		AppFlow.click(city, R.id.first_step_right_tv); // 联系寄件人
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(6).equals(task.get("stepType")), 5000));
		AppFlow.click(city, R.id.confirm_send_code_tv);
		TaskFlowTest.typeCode((String) task.get("sendCode"));
		// A correct sender code leads on to the parcel list screen.
		assertEquals(ParcelListActivity.class, AppFlow.follow(city, 5000).getClass());
		synchronized (server) {
			assertEquals(2, task.get("status"));
		}

		// Finishing the screen returns to home, so the task is opened anew and shows its delivery
		// stage.
		city.finish(); // back home, the task again
		Activity delivery = TaskFlowTest.open(home, list, task.get("id"));
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(delivery).contains("收件人：钱七"), 5000));
		AppFlow.click(delivery, R.id.third_step_right_tv); // 联系收件人
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(7).equals(task.get("stepType")), 5000));
		AppFlow.click(delivery, R.id.fourth_resend_code_tv);
		// The receiver code exists only after resend is clicked, so it is polled for before being
		// typed.
		assertTrue(AppFlow.waitFor(() -> CourierApi.of(server).receiveCode(((Number) task.get("id")).intValue()) != null, 5000));
		AppFlow.click(delivery, R.id.fourth_confirm_send_code_tv);
		TaskFlowTest.typeCode(CourierApi.of(server).receiveCode(((Number) task.get("id")).intValue()));

		Activity done = AppFlow.follow(delivery, 5000);
		assertEquals(SameCityCompleteTheTaskActivity.class, done.getClass());
		assertTrue(AppFlow.texts(done).toString(), AppFlow.texts(done).toString().contains("12.50"));
		synchronized (server) {
			assertEquals(3, task.get("status"));
			// The courier's money is read under the server lock and must equal the task's 12.5
			// reward within 0.001.
			assertEquals(12.5, (Double) AppFlow.courier(phone).get("money"), 0.001);
		}
	}
}
