/*
 * Drives the courier app under Robolectric to check e-waybill printing end to end. The first test
 * registers a fake paired Bluetooth printer with the shadow adapter and creates a station parcel
 * on the in-process ParcelServer that is checked into the courier's hands. It then picks the
 * printer on the Bluetooth settings screen and scans the parcel's bag code on the print tab,
 * checking both the server's taskParcels row and the command lines the printer object recorded.
 * The second test types codes on the print tab with no printer chosen and expects three refusals
 * and no printed flag. refresh fires a SwipeRefreshLayout's listener found anywhere in a view
 * tree.
 */
package com.brividor.guojiang.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.station.Points;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J37: a courier picks his paired label printer and prints the e-waybill of a parcel in his hands by scanning its bag code. */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelTest {

	/** Pulls the screen's list down (SwipeRefreshLayout's refresh, as the gesture ends). */
	static void refresh(android.view.View v) {
		// The listener is read from the private field mListener by reflection, so a support
		// library without that field fails here as an IllegalStateException wrapping the lookup
		// error.
		if (v instanceof android.support.v4.widget.SwipeRefreshLayout) {
			try {
				java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
				f.setAccessible(true);
				((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		} else if (v instanceof android.view.ViewGroup) {
			// Recurses depth first into every child, so each SwipeRefreshLayout in the tree is
			// fired; views that are neither kind are skipped.
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) refresh(((android.view.ViewGroup) v).getChildAt(i));
		}
	}

	@Test
	public void printsWaybillOfScannedParcelOnPairedPrinter() {
		ParcelServer server = AppFlow.server();
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		// The adapter is enabled and given this one bonded device, so the paired list holds only
		// the printer whose name QR-386A the tap filter and the status text later match.
		shadowOf(bt).setEnabled(true);
		BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("QR-386A");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(bt).setBondedDevices(Collections.singleton(printer));

		Activity home = AppFlow.openCourier("13903700001");
		Map<String, Object> st = Points.station("13903700011", "光明驿站");
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) st.get("id"), "payed", true, "bagCode",
				"BAG370000001", "expressCompanyName", "中通快递", "senderName", "钱七",
				"senderAddress", "北京市朝阳区光明路2号", "receiverName", "孙八", "receiverPhone", "13903700022", "receiverAddress", "上海市浦东新区世纪大道100号",
				"receiverCity", "上海市");
		// The station hands the parcel over, and the test goes on only once a taskParcels row
		// exists for it, so the print tab has a parcel in hand to list.
		AppHttp.getInstance().stationParclCheck("13903700011", String.valueOf(parcel.get("parcelId")));
		assertTrue(AppFlow.waitFor(() -> server.find("taskParcels", "parcelId", parcel.get("parcelId")) != null, 5000));

		// Mine → 我的打印机: the search finds the paired printer, the courier taps it
		AppFlow.click(home, R.id.myprint_TV);
		Activity setting = AppFlow.next(home);
		assertEquals(BluetoothSettingActivity.class, setting.getClass());
		// A found-device broadcast followed by discovery-finished stands in for a real search;
		// idle lets the screen's receivers run before its list is read.
		setting.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		setting.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		AppFlow.idle(0);
		ListView devices = setting.findViewById(R.id.listview);
		assertTrue(Points.tap(devices, BluetoothDevice.class, d -> "QR-386A".equals(d.getName())));
		// The connection service is run explicitly, and the status text is then polled for up to
		// 5000 ms.
		AppFlow.runServices(BluetoothConnectionService.class);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(setting).contains("当前打印机: QR-386A"), 5000));
		AppFlow.back(setting); // the home comes back to the front

		// 打印 tab: the parcel in hand is listed; scanning its bag code prints its waybill
		AppFlow.click(home, R.id.main_tab_2);
		// The PrintFragment is looked up among the home's support fragments and its view tree
		// refreshed; get throws if no such fragment is attached.
		refresh(((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof PrintFragment).findFirst().get().getView());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(home).contains("当前共1个包裹"), 5000));
		// The order time must read as four-digit year, two-digit month and day, then hours,
		// minutes and seconds joined by dashes and colons.
		assertTrue(((android.widget.TextView) home.findViewById(R.id.sendertime_TV)).getText().toString().matches("下单时间: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		AppFlow.click(home, R.id.print_scan_IV);
		Points.scan(home, AppFlow.next(home), "BAG370000001");
		// The latest toast is passed as the failure message so a failed wait shows what the app
		// said instead.
		assertTrue(ShadowToast.getTextOfLatestToast(), AppFlow.waitFor(() -> "打印完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The recorded lines are joined with newlines so contains can look for each field anywhere
		// in the label, while endsWith pins PRINT 0 0 as the very last command.
		String label = String.join("\n", BluetoothConnectionService.iPrinter.getSent());
		Map<String, Object> inHand = server.find("taskParcels", "parcelId", parcel.get("parcelId"));
		assertTrue(label, label.contains("|收件人：孙八") && label.contains("|发件人：钱七") && label.contains("|火箭包裹- BAG370000001"));
		// The barcode must carry the expressNumber stored on the in-hand row, which is read only
		// after printing.
		assertTrue(label, label.contains("BARCODE 190 490 1 0 2 70 |" + inHand.get("expressNumber")) && label.endsWith("PRINT 0 0"));
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(1).equals(inHand.get("isPrinted")), 5000));
	}

	/** The print tab's checks: a typed code under 10 characters, a code of no parcel, a parcel while no printer is chosen. */
	@Test
	public void wrongCodesAndMissingPrinterPrintNothing() {
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.openCourier("13903700041");
		Map<String, Object> st = Points.station("13903700051", "晨光驿站");
		Map<String, Object> parcel = CourierApi.of(server).createStationParcel((Integer) st.get("id"), "payed", true, "bagCode",
				"BAG370000041", "expressCompanyName", "中通快递");
		AppHttp.getInstance().stationParclCheck("13903700051", String.valueOf(parcel.get("parcelId")));
		assertTrue(AppFlow.waitFor(() -> server.find("taskParcels", "parcelId", parcel.get("parcelId")) != null, 5000));
		AppFlow.click(home, R.id.main_tab_2);
		android.widget.EditText code = home.findViewById(R.id.serach_parcel_ET);

		// "BAG37" has 5 characters, so it is refused without a server reply and the toast is
		// checked at once with no wait.
		code.setText("BAG37");
		AppFlow.click(home, R.id.submit_BT);
		assertEquals("输入的条形码有误", ShadowToast.getTextOfLatestToast());
		// A well-formed code that matches no parcel; this answer is waited for.
		code.setText("BAG370000099");
		AppFlow.click(home, R.id.submit_BT);
		assertTrue(AppFlow.waitFor(() -> "包裹不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The real bag code with no printer chosen in this test ends at the connection-failure
		// toast.
		code.setText("BAG370000041");
		AppFlow.click(home, R.id.submit_BT);
		assertTrue(AppFlow.waitFor(() -> "打印机连接失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The row is read while holding the server's lock, as the other table reads do; isPrinted
		// must still be unset.
		synchronized (server) {
			assertEquals(null, server.find("taskParcels", "parcelId", parcel.get("parcelId")).get("isPrinted"));
		}
	}
}
