/*
 * Robolectric tests of the station's hand-over of parcels to express companies, and of its
 * abnormal-parcel list. Orders are made on the test server through Kangaroo, received with
 * AppHttp, and given a waybill number, either through the e-bill request or by printing a label.
 * They are then scanned on the capture screen by calling CaptureActivity's callback through
 * reflection. The tests check the running count and weight, the status after hand-over, the record
 * list, the rejection of unknown or other-company waybills, and the prompt when leaving with
 * scanned parcels. received bundles the setup for one ready-to-scan parcel.
 */
package com.brividor.dianxiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brividor.dianxiaosan.home.parcel.KangarooDeliveryRecordActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelAbnormalActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelDeliveryCaptureActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelDeliveryExpressCompanyActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelWaitMainActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.zbar.client.CaptureActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: received parcels with their e-bills (one printed at the counter) are scanned out to their express company in one go and recorded; a courier's abnormal report is listed. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

	@Test
	public void scannedParcelsAreHandedToTheirCompanyInOneGoAndRecorded() throws Exception {
		String phone = "13829000001";
		// Kangaroo.counter gives the home activity for the station signed in with this phone.
		Activity home = Kangaroo.counter(phone);
		// the station's e-bill account with 圆通 (as the waybill setup screen saves it)
		AppHttp.getInstance().sendSurfaceSingleManagementSetup("4", "yto-account", "secret", "M001", "朝阳网点");
		Object station = com.brividor.guojiang.app.AppCache.getUser().getStationId();
		// The e-bill account must reach the server before the e-bill is requested.
		assertTrue(AppFlow.waitFor(() -> AppFlow.server().find("ebillAccounts", "stationId", station) != null, 5000)); // stored before the e-bill is asked for
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13929000001", "userName", "张三", "weight", 2.0,
				"expressCompanyId", "4", "expressCompanyName", "圆通速递", "amountPayable", "12.00");
		AppHttp.getInstance().stationReceiveByIds(Kangaroo.get(order, "id"));
		// After the receive call the order's status is expected to become 0.
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(0).equals(Kangaroo.get(order, "status")), 5000));
		AppHttp.getInstance().queryParcelByBagCode(String.valueOf(Kangaroo.get(order, "id")), 0, "4"); // the e-bill, as printing asks for it
		assertTrue(AppFlow.waitFor(() -> Kangaroo.get(order, "expressNumber") != null, 5000));
		// This waybill number is the first one scanned below.
		String number = (String) Kangaroo.get(order, "expressNumber");
		// a second one the counter checks by its send code and prints its label (which puts it in the counter's hands)
		android.bluetooth.BluetoothDevice printer = AppFlow.printer("00:11:22:33:44:55");
		Map<String, Object> printed = Kangaroo.order(phone, "orderUserPhone", "13929000002", "userName", "李四", "weight", 1.5,
				"expressCompanyId", "4", "expressCompanyName", "圆通速递", "amountPayable", "12.00");
		// The second order is looked up by its check code on the counter's check screen.
		Activity check = Kangaroo.enterCode(home, (String) Kangaroo.get(printed, "checkCode"));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "圆通速递"), 5000));
		((ListView) check.findViewById(R.id.parcel_check)).getChildAt(0).findViewById(R.id.print_tv).performClick();
		AppFlow.choosePrinter(check, printer);
		// The print runs in BluetoothConnectionService, so AppFlow runs that service before the
		// wait.
		AppFlow.runServices(com.brividor.guojiang.print.BluetoothConnectionService.class);
		// A printed label sets the order's isPrinted to 1.
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(1).equals(Kangaroo.get(printed, "isPrinted")), 5000));
		AppFlow.back(check);

		AppFlow.click(home, R.id.the_parcel_delivery);
		// The delivery button leads to the express company list.
		Activity companies = AppFlow.follow(home, 1000);
		assertEquals(ParcelDeliveryExpressCompanyActivity.class, companies.getClass());
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(companies, "圆通速递"), 5000));
		ListView list = companies.findViewById(R.id.listView);
		// The first row is 圆通速递, the only company with parcels here.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity capture = AppFlow.follow(companies, 1000);
		assertEquals(ParcelDeliveryCaptureActivity.class, capture.getClass());

		// the scanner hands the decoded waybill number to the screen
		Method scanned = CaptureActivity.class.getDeclaredMethod("callback", String.class);
		scanned.setAccessible(true);
		scanned.invoke(capture, number);
		// The first parcel weighs 2.0 kg, so the header shows 1 parcel and 2.0 kg.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(capture, "当前共1个包裹(总续重2.0KG)"), 5000));
		scanned.invoke(capture, Kangaroo.get(printed, "expressNumber"));
		// Adding the printed parcel's 1.5 kg gives 2 parcels and 3.5 kg.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(capture, "当前共2个包裹(总续重3.5KG)"), 5000));
		AppFlow.click(capture, R.id.delivery_tv);
		// Handing over shows the "出库成功" toast.
		assertTrue(AppFlow.waitFor(() -> "出库成功".equals(Kangaroo.toast()), 5000));
		assertEquals(4, Kangaroo.get(order, "status"));
		// Both parcels are expected at status 4 after the hand-over.
		assertEquals(4, Kangaroo.get(printed, "status"));

		// The title's right-hand text on the company list opens the hand-over records.
		AppFlow.click(companies, R.id.title_right_text);
		Activity records = AppFlow.follow(companies, 1000);
		assertEquals(KangarooDeliveryRecordActivity.class, records.getClass());
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(records, "圆通速递2个包裹"), 5000));
		// Both parcels form a single record.
		assertTrue(Kangaroo.shows(records, "共1条记录"));
		// The deliveries table is read under the server's lock, and its last row must name the
		// company.
		synchronized (AppFlow.server()) {
			List<Map<String, Object>> d = AppFlow.server().table("deliveries");
			assertEquals("圆通速递", d.get(d.size() - 1).get("expressCompanyName"));
		}
	}

	@Test
	public void parcelTheCourierReportsAbnormalShowsInTheAbnormalList() throws Exception {
		String courier = "13829000009";
		// The courier signs in first, so the abnormal report below comes from a known courier.
		AppFlow.courierLogin(courier);
		String phone = "13829000003";
		Kangaroo.counter(phone);
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13929000003", "userName", "赵六", "expressCompanyId", "4",
				"expressCompanyName", "圆通速递", "amountPayable", "12.00");
		AppHttp.getInstance().stationReceiveByIds(Kangaroo.get(order, "id"));
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(0).equals(Kangaroo.get(order, "status")), 5000));
		// The courier reports the received parcel as abnormal by its parcelId, with a reason.
		Kangaroo.courierCall(courier, "take/station/abnormalParcel", "parcelId", String.valueOf(Kangaroo.get(order, "parcelId")), "reason", "包装破损");

		Activity wait = AppFlow.start(ParcelWaitMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ParcelWaitMainActivity.class));
		// The title's right-hand text on the waiting-parcel screen opens the abnormal list.
		AppFlow.click(wait, R.id.title_right_text);
		Activity abnormal = AppFlow.follow(wait, 1000);
		assertEquals(ParcelAbnormalActivity.class, abnormal.getClass());
		// The list shows one parcel, its reason and the sender's name.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(abnormal, "共有1个异常包裹等待处理"), 5000));
		assertTrue(Kangaroo.shows(abnormal, "异常原因: 包装破损"));
		assertTrue(Kangaroo.shows(abnormal, "下单人: 赵六"));
	}

	@Test
	public void unknownWaybillNumberShowsTheServersMessage() throws Exception {
		Activity home = Kangaroo.counter("13829000002");
		AppFlow.click(home, R.id.the_parcel_delivery);
		Activity companies = AppFlow.follow(home, 1000);
		// The capture screen is started directly with the company name in the "result" extra.
		Activity capture = AppFlow.start(ParcelDeliveryCaptureActivity.class,
				new Intent(companies, ParcelDeliveryCaptureActivity.class).putExtra("result", "圆通速递"));
		Method scanned = CaptureActivity.class.getDeclaredMethod("callback", String.class);
		scanned.setAccessible(true);
		// A waybill number with no parcel on the server brings up the server's message as a toast.
		scanned.invoke(capture, "YT0000000000");
		assertTrue(AppFlow.waitFor(() -> "没有此运单号的包裹".equals(Kangaroo.toast()), 5000));
	}

	@Test
	public void aWaybillIsListedOnceOnlyForItsCompanyAndLeavingWithScannedParcelsAsksFirst() throws Exception {
		String phone = "13829000004";
		Activity home = Kangaroo.counter(phone);
		// One parcel is ready for 圆通 and one for 中通, each with its own waybill.
		String yto = received(phone, "4", "圆通速递", "13929000004"), zto = received(phone, "3", "中通快递", "13929000005");

		Activity capture = AppFlow.start(ParcelDeliveryCaptureActivity.class,
				new Intent(home, ParcelDeliveryCaptureActivity.class).putExtra("result", "圆通速递"));
		Method scanned = CaptureActivity.class.getDeclaredMethod("callback", String.class);
		scanned.setAccessible(true);
		scanned.invoke(capture, yto);
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(capture, "当前共1个包裹"), 5000));
		scanned.invoke(capture, yto); // the same waybill again is not asked for again
		// With no new request to wait for, the test settles and then checks that the count stayed
		// at 1.
		AppFlow.settle();
		assertTrue(Kangaroo.shows(capture, "当前共1个包裹"));
		scanned.invoke(capture, zto); // 中通's waybill on 圆通's hand-over
		assertTrue(AppFlow.waitFor(() -> "没有此运单号的包裹".equals(Kangaroo.toast()), 5000));
		// The rejected waybill leaves the count unchanged.
		assertTrue(Kangaroo.shows(capture, "当前共1个包裹"));

		capture.finish(); // back with a scanned parcel
		// With a parcel scanned, finish is held back and a confirm dialog is shown instead.
		assertFalse(capture.isFinishing());
		assertTrue(AppFlow.dialogTexts().contains("退出后，已录入数据将清空需重新扫描！是否退出"));
		synchronized (AppFlow.server()) {
			// Nothing was handed over, so the scanned parcel keeps status 0.
			assertEquals(0, AppFlow.server().find("stationParcels", "expressNumber", yto).get("status"));
		}
	}

	/** A sender's order with this company, received at the counter and given its e-bill (as printing asks for it); answers its waybill number. */
	private static String received(String phone, String companyId, String company, String sender) {
		// Each company gets its own e-bill account, such as "account-4" for company 4, before any
		// order is made.
		AppHttp.getInstance().sendSurfaceSingleManagementSetup(companyId, "account-" + companyId, "secret", "M001", "朝阳网点");
		AppFlow.settle();
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", sender, "expressCompanyId", companyId, "expressCompanyName", company,
				"amountPayable", "12.00");
		AppHttp.getInstance().stationReceiveByIds(Kangaroo.get(order, "id"));
		// The order must reach status 0 before its e-bill is requested.
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(0).equals(Kangaroo.get(order, "status")), 5000));
		AppHttp.getInstance().queryParcelByBagCode(String.valueOf(Kangaroo.get(order, "id")), 0, companyId);
		assertTrue(AppFlow.waitFor(() -> Kangaroo.get(order, "expressNumber") != null, 5000));
		// The waybill number comes from the server once the e-bill request has been answered.
		return (String) Kangaroo.get(order, "expressNumber");
	}
}
