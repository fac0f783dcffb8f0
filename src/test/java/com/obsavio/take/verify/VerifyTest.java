/*
 * Follows a new station from the home's tip bar through the registration form and the server's
 * check. It then fills in the further details with hours and shop photos and reaches the
 * opening-fee cashier. Separate tests cover the form's and the level screen's refusals. The
 * address chooser and the camera are answered by handing the screen a result for the intent it
 * started. The location service is run by hand so the screens get a position. Each test starts by
 * finishing all screens and clearing AppCache, and the station record is read from the shared
 * server under its monitor.
 */
package com.obsavio.take.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.city.util.AddressBean;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.weight.datepicker.NumberPicker;
import com.obsavio.take.weight.datepicker.TimePicker;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J19: a new station fills in its data, passes the server's check, completes it and is left at the unpaid opening fee. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

	private final ParcelServer server = AppFlow.server();

	@Before
	public void signedOut() {
		droid.frame.activity.ActivityMgr.finishAll(); // the screens of an earlier test
		// The cached user, station details and order id are static, so without clearing they would
		// outlive an earlier test's screens.
		AppCache.setUser(null);
		AppCache.setStationOpenInfoBean(null);
		AppCache.setOrderId(null);
	}

	@Test
	public void newStationIsVerifiedCompletedAndItsOpeningFeeStaysUnpaid() throws Exception {
		Activity reg = fromHomeTip("13800001901");
		fill(reg, "幸福驿站", "王五", "13800001901", "幸福路1号");
		AppFlow.click(reg, R.id.submit);
		// The latest toast is the failure message, so a refused submit shows what the screen said.
		assertTrue(ShadowToast.getTextOfLatestToast(), AppFlow.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null, 5000));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> station = station("13800001901");
		synchronized (server) {
			// 3005 is the status after a passed check; the region is the district picked in fill.
			assertEquals(3005, station.get("openStatus"));
			assertEquals("东城区", station.get("region"));
		}

		Activity info = AppFlow.next(reg);
		assertEquals(MyStationInfoActivity.class, info.getClass());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(info).contains("幸福驿站"), 5000));
		// The info screen loads the station's name and shows it still under review.
		assertTrue(AppFlow.texts(info).contains("审核中"));

		AppFlow.click(info, R.id.compelete_more_info_bt);
		Activity more = AppFlow.next(info);
		((EditText) more.findViewById(R.id.store_name_edt)).setText("幸福小区");
		((EditText) more.findViewById(R.id.store_area_edt)).setText("30");
		// Opens the hours picker, which sets the start hour first and the end hour after
		// selectendtime_tv is clicked.
		AppFlow.click(more, R.id.store_time_edt);
		Activity time = AppFlow.next(more);
		TimePicker picker = time.findViewById(R.id.select_time_TP);
		pick(picker, 8);
		AppFlow.click(time, R.id.selectendtime_tv);
		pick(picker, 22);
		AppFlow.click(time, R.id.selecttime_bt);
		assertTrue(time.isFinishing());
		AppFlow.returnResult(more, time);
		String hours = ((TextView) more.findViewById(R.id.store_time_edt)).getText().toString();
		// Only the hours are picked, so the minutes may be any two digits around 08 and 22.
		assertTrue(hours, hours.matches("08:\\d\\d-22:\\d\\d"));
		// Both photos are supplied, so the station record gets two comma-separated pictures.
		photo(more, 102);
		photo(more, 103);
		AppFlow.click(more, R.id.submit);
		assertTrue(AppFlow.waitFor(more::isFinishing, 5000));
		synchronized (server) {
			assertEquals("幸福小区", station.get("community"));
			assertEquals(hours, station.get("serviceTime"));
			assertEquals(2, station.get("stationPics").toString().split(",").length);
		}
		// a new inside photo alone keeps the stored outside one in the details handed back
		String outside = station.get("stationPics").toString().split(",")[1];
		// A fresh info screen reloads the station's details into AppCache; the wait ends once the
		// cached outside path equals the stored one.
		Activity again = AppFlow.start(MyStationInfoActivity.class, new Intent());
		assertTrue(AppFlow.waitFor(() -> outside.equals(AppCache.getStationOpenInfoBean().getStationOutImagePath()), 5000));
		AppFlow.click(again, R.id.compelete_more_info_bt);
		Activity inside = AppFlow.next(again);
		// Only the inside photo this time.
		photo(inside, 102);
		AppFlow.click(inside, R.id.submit);
		assertTrue(AppFlow.waitFor(inside::isFinishing, 5000));
		AppFlow.returnResult(again, inside);
		assertEquals(outside, AppCache.getStationOpenInfoBean().getStationOutImagePath());

		// the opening fee: Alipay answers unpaid, so the order stays unpaid and the cashier stays open
		Activity pay = AppFlow.start(VerifyOrderPayActivity.class,
				new Intent().putExtra("type", 3).putExtra("quoteCost", "1980"));
		// Runs the location service so the cashier gets its position; type 3 with a quote of 1980
		// shows the level text checked next.
		AppFlow.runServices(BaiduLocationService.class);
		assertTrue(AppFlow.texts(pay).contains("专业级驿站"));
		AppFlow.click(pay, R.id.verify_pay_tv);
		// The order id the cashier cached in AppCache is the key of the new openOrders row.
		assertTrue(AppFlow.waitFor(() -> server.find("openOrders", "orderId", AppCache.getOrderId()) != null, 5000));
		// Leaves time for the cashier's unpaid answer to arrive before the order is checked.
		AppFlow.idle(500);
		synchronized (server) {
			Map<String, Object> order = server.find("openOrders", "orderId", AppCache.getOrderId());
			assertEquals(0, order.get("payStatus"));
			// The quoted "1980" becomes realCost 1980.0 in the order, while openStatus stays at
			// 3005.
			assertEquals(1980.0, order.get("realCost"));
			assertEquals(3005, station.get("openStatus"));
		}
		// Nothing was started and the cashier is still open, as the unpaid answer leaves it.
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void missingFieldsShowTheScreensMessagesAndTheServerRefusesBadData() {
		Activity reg = fromHomeTip("13800001902");
		// Fields are checked one at a time in form order, name first, then owner.
		AppFlow.click(reg, R.id.submit);
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.store_name)).setText("小站");
		AppFlow.click(reg, R.id.submit);
		assertEquals("请输入负责人姓名", ShadowToast.getTextOfLatestToast());

		// a phone that is not a mobile number fails the server's check (3004)
		fill(reg, "小站", "赵六", "0101234", "路口");
		// The form accepts the short phone; the server refuses it, sets 3004 and sends back the
		// incomplete-data message.
		AppFlow.click(reg, R.id.submit);
		assertTrue(AppFlow.waitFor(() -> "驿站资料不完整，请补充后重新提交".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			assertEquals(3004, station("13800001902").get("openStatus"));
		}
		// No screen starts after a refused check.
		assertNull(shadowOf(reg).getNextStartedActivity());

		// a promotion code that is no opened station's is refused at the cashier
		Activity pay = AppFlow.start(VerifyOrderPayActivity.class,
				new Intent().putExtra("type", 3).putExtra("quoteCost", "1980"));
		AppFlow.runServices(BaiduLocationService.class);
		((EditText) pay.findViewById(R.id.station_expand_code_et)).setText("1380000190");
		// Typing the code alone starts its check; these ten digits match no opened station.
		assertTrue(AppFlow.waitFor(() -> "推广码无效".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// and no opening order is taken before the check passes
		AppFlow.click(pay, R.id.verify_pay_tv);
		assertTrue(AppFlow.waitFor(() -> "驿站资料审核通过后才能开通".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void levelScreenShowsTheStationLevelAndNeedsTheTermsToGoOn() {
		Activity home = AppFlow.stationLogin("13800001903");
		// a station user without a station, told to open one (3002), is sent here by MainActivity and the home's tip bar
		Activity rank = AppFlow.start(RegVerifyRankActivity.class, new Intent(home, RegVerifyRankActivity.class));
		assertTrue(AppFlow.texts(rank).containsAll(java.util.List.of("选择驿站级别", "需付款：1980元", "0基础入局快递代收、代寄业务(区域独家运营)",
				"专属团队支持(客服、火箭侠、运营人员、业务导师)")));
		AppFlow.click(rank, R.id.read_lower_tv);
		// The terms link starts a screen whose title extra names the terms.
		Intent terms = shadowOf(rank).getNextStartedActivity();
		assertEquals("驿站开通条款", terms.getStringExtra("title"));
		((android.widget.CheckBox) rank.findViewById(R.id.verify_cb)).setChecked(false);
		// With the box unticked, the open button only shows a toast and starts nothing.
		AppFlow.click(rank, R.id.station_open_tv);
		assertEquals("请阅读加入《申请协议》", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(rank).getNextStartedActivity());
		((android.widget.CheckBox) rank.findViewById(R.id.verify_cb)).setChecked(true);
		AppFlow.click(rank, R.id.station_open_tv);
		// Once ticked, it starts the first registration screen and finishes itself.
		assertEquals(RegVerifyActivity1.class, AppFlow.next(rank).getClass());
		assertTrue(rank.isFinishing());
	}

	/** Signs in a new station and follows the home's tip bar for an unfilled station (3007) to the form. */
	private Activity fromHomeTip(String phone) {
		Activity home = AppFlow.newStationLogin(phone); // no station yet: the home asks for the opening state
		// The tip text depends on the server's answer about the opening state, so it is waited
		// for.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(home).contains("驿站资料未填写，请填写后开通"), 5000));
		assertTrue(AppFlow.texts(home).contains("立即填写"));
		AppFlow.click(home, R.id.tipsLL);
		Activity reg = AppFlow.next(home);
		assertEquals(RegVerifyActivity1.class, reg.getClass());
		AppFlow.runServices(BaiduLocationService.class); // the position of the shop
		// Gives the form 300 ms after the location run before it is filled.
		AppFlow.idle(300);
		return reg;
	}

	private void fill(Activity reg, String name, String owner, String phone, String address) {
		((EditText) reg.findViewById(R.id.store_name)).setText(name);
		((EditText) reg.findViewById(R.id.store_owner)).setText(owner);
		((EditText) reg.findViewById(R.id.store_phone)).setText(phone);
		AppFlow.click(reg, R.id.store_address);
		// The address chooser is started for a result, and its intent is kept so it can be
		// answered below.
		Intent chooser = shadowOf(reg).getNextStartedActivityForResult().intent;
		// startActivityForResult is also recorded as a plain start, so that entry is dropped here;
		// otherwise a later check for a started screen would see the chooser.
		shadowOf(reg).getNextStartedActivity();
		AddressBean area = new AddressBean();
		area.setProvince("北京市");
		area.setCity("北京市");
		area.setDistrict("东城区");
		// The province, city and district come back as an AddressBean under item; the district is
		// what the server later stores as region.
		shadowOf(reg).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("item", area));
		((EditText) reg.findViewById(R.id.store_address_details)).setText(address);
	}

	/** The shop photo the camera screen hands back for the request code. */
	private void photo(Activity more, int requestCode) throws Exception {
		// Request code 102 clicks the inside photo area and any other code the outside one; the
		// code is used only for that choice.
		AppFlow.click(more, requestCode == 102 ? R.id.inner_image_layout : R.id.outer_image_layout);
		Intent camera = shadowOf(more).getNextStartedActivityForResult().intent;
		// Same double record as in fill: the for-result entry is kept and the plain start is
		// dropped.
		shadowOf(more).getNextStartedActivity();
		File f = File.createTempFile("shop", ".jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			// An 8×8 JPEG at quality 90 gives the screen a real image file to read.
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The path goes back under the file extra, as a camera screen would hand it.
		shadowOf(more).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("file", f.getPath()));
	}

	private static void pick(TimePicker picker, int hour) {
		// The hour wheel is the picker's first child.
		NumberPicker hours = (NumberPicker) picker.getChildAt(0);
		hours.setCurrentNumber(hour);
		// onValueChange is called by hand with the new hour and 0 as the old value, so the picker
		// runs its change handling as if the wheel had moved.
		picker.onValueChange(hours, 0, hour);
	}

	/** The station of the station user of this phone. */
	private Map<String, Object> station(String phone) {
		synchronized (server) {
			// Only users with yiZhan true count, so other user rows with the same phone are
			// skipped; null is returned if there is no match.
			for (Map<String, Object> u : server.table("users")) {
				if (phone.equals(u.get("phone")) && Boolean.TRUE.equals(u.get("yiZhan"))) return server.find("stations", "id", u.get("stationId"));
			}
			return null;
		}
	}
}
