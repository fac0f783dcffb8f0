package com.brividor.guojiang.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.newcabinet.ParcelListActivity;
import com.brividor.guojiang.newcabinet.TaskMainDetailActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import droid.frame.view.CodeLinearLayout;
import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J33: a door pickup task is taken, the sender contacted, the parcel picked up with the send code and the task finished. */
@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {

	static Activity open(Activity home, ListView list, Object taskId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null && ((ServiceTaskBean) item).getTaskId() == ((Number) taskId).intValue()) {
				list.performItemClick(null, i, i);
			}
		}
		return AppFlow.follow(home, 2000);
	}

	static void typeCode(String code) {
		CodeLinearLayout boxes = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.task_sendcode_input_layout) != null) {
				boxes = d.findViewById(R.id.task_sendcode_input_layout);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
		}
		AppFlow.idle(0);
	}

	@Test
	public void doorPickupIsContactedPickedUpWithSendCodeAndFinished() {
		String phone = "13903300001";
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.courierAtWork(phone);
		Map<String, Object> task = CourierApi.of(server).createTask("contactName", "王五", "buildName", "建国路88号", "taskLucre", 8.0);
		ListView list = AppFlow.takeTasks(home, 1);

		Activity detail = open(home, list, task.get("id"));
		assertEquals(TaskMainDetailActivity.class, detail.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(detail).contains("寄件人：王五"), 5000));
		assertTrue(AppFlow.texts(detail).contains("上门取件"));

		AppFlow.click(detail, R.id.first_step_right_tv); // 联系寄件人
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(3).equals(task.get("stepType")), 5000));
		AppFlow.click(detail, R.id.confirm_send_code_tv);
		typeCode((String) task.get("sendCode"));

		Activity parcels = AppFlow.follow(detail, 5000);
		assertEquals(ParcelListActivity.class, parcels.getClass());
		synchronized (server) {
			assertEquals(3, task.get("status"));
			assertEquals(8.0, (Double) AppFlow.courier(phone).get("money"), 0.001);
			Map<String, Object> parcel = server.find("taskParcels", "taskId", task.get("id"));
			assertEquals(2, parcel.get("parcelStatus"));
			assertTrue(AppFlow.texts(parcels).contains("寄件码：" + task.get("sendCode")));
		}
	}
}
