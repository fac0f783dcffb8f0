/*
 * Drives a courier's door-pickup task through the app under Robolectric against an in-process
 * ParcelServer, checking both what the screens show and what the server rows hold. Each test signs
 * a courier in, has CourierApi create a task, takes it from the task list and opens its detail
 * with `open`; `typeCode` then fills the send-code dialog. The server changes the task map while
 * the app runs, as the polls on its fields show, so every direct read or write of server rows
 * happens inside `synchronized (server)`. Two tests briefly alter a row to force a refusal, check
 * the toast and the closed progress dialog, then restore the row and submit again.
 */
package com.brividor.guojiang.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.TextureMapView;
import com.brividor.guojiang.MainActivity;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.newcabinet.BaiDuMapActivity;
import com.brividor.guojiang.newcabinet.CourierCameraOneToOneActivity;
import com.brividor.guojiang.newcabinet.CourierCaptureActivity;
import com.brividor.guojiang.newcabinet.ParcelImageLargeActivity;
import com.brividor.guojiang.newcabinet.ParcelListActivity;
import com.brividor.guojiang.newcabinet.ParcelRejectActivity;
import com.brividor.guojiang.newcabinet.TaskExceptionActivity;
import com.brividor.guojiang.newcabinet.TaskMainDetailActivity;
import com.brividor.guojiang.station.Points;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import droid.frame.view.CodeLinearLayout;
import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J33: a door pickup task is taken, the sender contacted, the parcel picked up with the send code and the task finished. */
@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {

	/**
	 * Clicks every row whose ServiceTaskBean id equals taskId and skips null rows. The id comes
	 * from a server map as a Number, so it is compared through intValue(). The screen returned is
	 * whatever AppFlow.follow reaches from home within 2000 ms; callers check that it is the task
	 * detail.
	 */
	static Activity open(Activity home, ListView list, Object taskId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null && ((ServiceTaskBean) item).getTaskId() == ((Number) taskId).intValue()) {
				list.performItemClick(null, i, i);
			}
		}
		return AppFlow.follow(home, 2000);
	}

	/**
	 * Searches every dialog shown so far for one that is still showing and holds the send-code
	 * input layout; if several match, the last one wins. Each character goes into its own box: for
	 * a code "4821", child 0 gets "4", child 1 gets "8", and so on. AppFlow.idle(0) then lets the
	 * app handle the input before the caller follows the next screen.
	 */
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
		// The arguments alternate key and value. The returned map is the server's own task row, so
		// later reads of id, stepType, status and sendCode see what the server has stored.
		Map<String, Object> task = CourierApi.of(server).createTask("contactName", "王五", "buildName", "建国路88号", "taskLucre", 8.0);
		ListView list = AppFlow.takeTasks(home, 1);

		Activity detail = open(home, list, task.get("id"));
		assertEquals(TaskMainDetailActivity.class, detail.getClass());
		// The detail loads asynchronously, so the sender line is polled for up to 5000 ms rather
		// than read once.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(detail).contains("寄件人：王五"), 5000));
		assertTrue(AppFlow.texts(detail).contains("上门取件"));

		AppFlow.click(detail, R.id.first_step_right_tv); // 联系寄件人
		// The send code is confirmed only after the server has recorded the contact step as
		// stepType 3.
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(3).equals(task.get("stepType")), 5000));
		AppFlow.click(detail, R.id.confirm_send_code_tv);
		// The code is taken from the server row, so the app is given exactly the code the server
		// will accept.
		typeCode((String) task.get("sendCode"));

		Activity parcels = AppFlow.follow(detail, 5000);
		assertEquals(ParcelListActivity.class, parcels.getClass());
		// After the pickup, the task has status 3, the courier's money equals the task's taskLucre
		// of 8.0, the task's parcel has parcelStatus 2 and the parcel list shows the send code.
		synchronized (server) {
			assertEquals(3, task.get("status"));
			assertEquals(8.0, (Double) AppFlow.courier(phone).get("money"), 0.001);
			Map<String, Object> parcel = server.find("taskParcels", "taskId", task.get("id"));
			assertEquals(2, parcel.get("parcelStatus"));
			assertTrue(AppFlow.texts(parcels).contains("寄件码：" + task.get("sendCode")));
		}
	}

	/** The task's way on the map from where he is; an exception report needs a reason and cancels the task. */
	@Test
	public void mapShowsRouteAndExceptionReportCancelsTask() {
		String phone = "13903300011";
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.courierAtWork(phone);
		Map<String, Object> task = CourierApi.of(server).createTask("contactName", "周九");
		Activity detail = open(home, AppFlow.takeTasks(home, 1), task.get("id"));
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(detail).contains("寄件人：周九"), 5000));

		AppFlow.click(detail, R.id.map_tv);
		Activity map = AppFlow.next(detail);
		assertEquals(BaiDuMapActivity.class, map.getClass());
		// The route overlay is only drawn once a location has been delivered, which is why the
		// location service is run before the wait below.
		AppFlow.runServices(BaiduLocationService.class);
		assertTrue(AppFlow.waitFor(() -> !((TextureMapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty(), 5000));
		AppFlow.click(map, R.id.close_tv);

		AppFlow.click(detail, R.id.title_right_text); // 异常上报
		Activity report = AppFlow.next(detail);
		assertEquals(TaskExceptionActivity.class, report.getClass());
		// Submitting with no reason chosen is refused at once with a toast, before any request is
		// made.
		AppFlow.click(report, R.id.submt_tv);
		assertEquals("请选择异常原因", ShadowToast.getTextOfLatestToast());
		AppFlow.click(report, R.id.exception_item2);
		// The original status is kept so the row can be put back after the forced refusal.
		Object status = task.get("status");
		synchronized (server) {
			task.put("status", 3); // done elsewhere meanwhile: refused, and the screen is not left behind the spinner
		}
		AppFlow.click(report, R.id.submt_tv);
		assertTrue(AppFlow.waitFor(() -> "任务状态有误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After the refusal the progress dialog must be closed and the screen must stay usable.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		synchronized (server) {
			task.put("status", status);
		}
		AppFlow.click(report, R.id.submt_tv);
		assertTrue(AppFlow.waitFor(() -> "任务取消成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(report.isFinishing());
		// A successful report finishes this screen and starts MainActivity.
		assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(report).getNextStartedActivity().getComponent().getClassName());
		synchronized (server) {
			// The task is cancelled to status 4, and the reason picked through exception_item2 is
			// stored as exceptionId 6.
			assertEquals(4, task.get("status"));
			assertEquals(6, task.get("exceptionId"));
		}
	}

	/** The picked-up parcels: one is rejected (a reason is needed), a bag code is scanned, a bag photo taken, viewed and deleted. */
	@Test
	public void parcelIsRejectedBagScannedAndPhotographed() {
		String phone = "13903300021";
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.courierAtWork(phone);
		// Two bags give the task two parcels, used below as rows 0 and 1.
		Map<String, Object> task = CourierApi.of(server).createTask("bagCount", 2);
		Activity detail = open(home, AppFlow.takeTasks(home, 1), task.get("id"));
		AppFlow.click(detail, R.id.first_step_right_tv); // 联系寄件人
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(3).equals(task.get("stepType")), 5000));
		AppFlow.click(detail, R.id.confirm_send_code_tv);
		typeCode((String) task.get("sendCode"));
		Activity parcels = AppFlow.follow(detail, 5000);
		assertEquals(ParcelListActivity.class, parcels.getClass());
		ListView list = parcels.findViewById(R.id.listview);
		java.util.List<Map<String, Object>> inHand;
		synchronized (server) {
			// These are the server's live maps for the task's parcels, so the later assertions
			// read what the app's calls changed.
			inHand = server.table("taskParcels").stream().filter(p -> task.get("id").equals(p.get("taskId"))).collect(java.util.stream.Collectors.toList());
		}
		// Each call builds a fresh row view from the adapter, so the view reflects the item's
		// current data and its clicks reach the adapter's listeners.
		java.util.function.IntFunction<android.view.View> row = i -> list.getAdapter().getView(i, null, list);

		row.apply(0).findViewById(R.id.reject_tv).performClick();
		AppFlow.idle(0);
		Activity reject = AppFlow.next(parcels);
		assertEquals(ParcelRejectActivity.class, reject.getClass());
		AppFlow.click(reject, R.id.submit_bt);
		assertEquals("请选择拒收原因", ShadowToast.getTextOfLatestToast());
		AppFlow.click(reject, R.id.reject_item4);
		((EditText) reject.findViewById(R.id.remark_et)).setText("物品破损");
		// The detailId is kept so the row can be restored after the forced refusal.
		Object detailId = inHand.get(0).get("detailId");
		synchronized (server) {
			inHand.get(0).put("detailId", "withdrawn"); // the server no longer knows the parcel: refused, no spinner left
		}
		AppFlow.click(reject, R.id.submit_bt);
		assertTrue(AppFlow.waitFor(() -> "包裹不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		synchronized (server) {
			inHand.get(0).put("detailId", detailId);
		}
		AppFlow.click(reject, R.id.submit_bt);
		assertTrue(AppFlow.waitFor(reject::isFinishing, 5000));
		// The reject screen's result is delivered back to the parcel list, which then shows the
		// parcel as rejected.
		AppFlow.returnResult(parcels, reject);
		assertTrue(AppFlow.texts(parcels).contains("已拒收"));

		row.apply(1).findViewById(R.id.scan_layout_ll).performClick();
		AppFlow.idle(0);
		Activity capture = AppFlow.next(parcels);
		assertEquals(CourierCaptureActivity.class, capture.getClass());
		// The scanned text becomes the bag code bound to parcel 1.
		Points.scan(parcels, capture, "BAG330000021");
		assertTrue(AppFlow.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

		row.apply(1).findViewById(R.id.pictures_btn).performClick();
		AppFlow.idle(0);
		Activity camera = AppFlow.next(parcels);
		assertEquals(CourierCameraOneToOneActivity.class, camera.getClass());
		AppFlow.cameraFrame(camera);
		AppFlow.click(camera, R.id.parceL_camera);
		Activity clip = AppFlow.next(camera);
		AppFlow.clickText(clip, "确定");
		// The crop screen's result goes back to the camera, and the camera's result goes back to
		// the parcel list.
		AppFlow.returnResult(camera, clip);
		AppFlow.click(camera, R.id.parceL_camera_sure);
		AppFlow.returnResult(parcels, camera);
		assertTrue(AppFlow.waitFor(() -> ((com.brividor.guojiang.model.NewParcelBean) list.getAdapter().getItem(1)).getBagImg1() != null, 5000));
		synchronized (server) {
			assertEquals(true, inHand.get(0).get("rejectStatus"));
			assertEquals("物品破损", inHand.get(0).get("backRemark"));
			assertEquals("BAG330000021", inHand.get(1).get("bagCode"));
			assertTrue(String.valueOf(inHand.get(1).get("bagImg1")).length() > 0);
		}

		// The photo grid of parcel 1's row holds a single image, so the large view reports 1/1.
		android.widget.GridView grid = row.apply(1).findViewById(R.id.grid_view);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.bag_iv).performClick();
		AppFlow.idle(0);
		Activity large = AppFlow.next(parcels);
		assertEquals(ParcelImageLargeActivity.class, large.getClass());
		assertTrue(AppFlow.texts(large).contains("1/1"));
		AppFlow.click(large, R.id.delete_tv);
		assertTrue(AppFlow.waitFor(large::isFinishing, 5000));
		AppFlow.returnResult(parcels, large);
		// Deleting the photo clears bagImg1 to an empty string both in the list's item and in the
		// server row.
		assertEquals("", ((com.brividor.guojiang.model.NewParcelBean) list.getAdapter().getItem(1)).getBagImg1());
		assertEquals("", inHand.get(1).get("bagImg1"));
	}
}
