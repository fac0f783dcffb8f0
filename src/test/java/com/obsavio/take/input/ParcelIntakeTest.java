/*
 * Exercises parcel intake from the station home: shelf management, standard scan intake, typed
 * intake, today's warehousing list and bulk scan storage. Most tests call ready, which signs a
 * station in, has it take on the first express company through the price screen and adds shelf A1;
 * chooseCompanyAndShelf then fills a screen's company and shelf by opening each picker, tapping a
 * row and handing the picker's result intent to the screen's onActivityResult. Scans are driven by
 * calling handleDecode with zxing Results, and outcomes are checked both on screen and in the
 * ParcelServer's rows, read under its lock. Parcel codes come from the server as a prefix and a
 * number, which codeOf joins and after counts on from.
 */
package com.obsavio.take.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.guojiang.app.AppCache;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.MainActivity;
import com.obsavio.take.delivery.activity.StationNewAddExpressCompanyActivity;
import com.obsavio.take.delivery.activity.StationParcelBulkStorageActivity;
import com.obsavio.take.delivery.activity.StationParcelBulkStorageScanActivity;
import com.obsavio.take.delivery.activity.StationParcelStandardEnteringScanActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J08 parcel intake, J09 bulk storage, J10 shelves, J11 today's warehousing, from the station home. */
@RunWith(RobolectricTestRunner.class)
public class ParcelIntakeTest {

	/**
	 * The app's request threads change the same tables, so row, rows and every direct read lock it
	 * first.
	 */
	private final ParcelServer server = AppFlow.server();

	/**
	 * The loop walks a copy so that removing activities does not change the list being iterated.
	 */
	@Before
	public void freshInstall() {
		// a new process: no screens of an earlier test that would take this test's answers, no cached company/shelf
		for (Activity a : new java.util.ArrayList<>(droid.frame.activity.ActivityMgr.getAllActivitys())) droid.frame.activity.ActivityMgr.remove(a);
		AppCache.setParcelInputBean(null);
	}

	// ---- J10 ----

	@Test
	public void shelvesAreAddedRenamedAndOfferedForIntake() {
		Activity home = AppFlow.stationLogin("13800000801");
		// After login the station lands on the home, which holds the intake buttons used below.
		assertEquals(MainActivity.class, home.getClass());
		Activity manage = shelves(home);
		// A new station has no shelves yet, so the count line reads zero groups.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(manage).contains("目前共0组货架"), 5000));

		// An empty name is refused with a toast right after the confirm, with no wait needed.
		shelfDialog(manage, R.id.add_shelves, "", "");
		assertEquals("请输入货架名称", ShadowToast.getTextOfLatestToast());
		shelfDialog(manage, R.id.add_shelves, "K9", "门口");
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(manage).contains("目前共1组货架"), 5000));
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		// The new shelf's server row gives its id for the rename and shows the remark was stored.
		Map<String, Object> shelf = row("shelves", "hjName", "K9");
		assertEquals("门口", shelf.get("hjRemark"));

		((ParcelInputShelvesManageActivity) manage).amendData((Integer) shelf.get("id"), "B2", "里间");
		// amendData is called directly instead of through its dialog; the rename then shows in the
		// same map read above.
		assertTrue(AppFlow.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			assertEquals("B2", shelf.get("hjName"));
		}

		// Opens the shelf selection screen directly and taps its first row; the result carries the
		// shelf's current name and its id, which the intake screens take as their shelf.
		Intent picked = pick(manage, new Intent(manage, ParcelInputShelvesSelectionActivity.class), R.id.listview, 0);
		assertEquals("B2", picked.getStringExtra("result"));
		// getIntExtra's default 0 would not equal the id, so a missing id extra fails here.
		assertEquals(shelf.get("id"), picked.getIntExtra("id", 0));
	}

	// ---- J08 ----

	@Test
	public void standardIntakeStoresTheScannedParcelOnItsShelfAndNotifiesTheReceiver() {
		String phone = "13800000802";
		Activity home = ready(phone);
		// Five message credits let the intake send one notice, so the count can be checked to drop
		// to four.
		synchronized (server) {
			server.find("stations", "phone", phone).put("smsCount", 5); // a recharge paid beforehand
		}
		AppFlow.click(home, R.id.station_standard_library);
		// The cast fails the test if the standard intake button opened any other screen.
		StationParcelStandardEnteringScanActivity scan = (StationParcelStandardEnteringScanActivity) AppFlow.next(home);
		chooseCompanyAndShelf(scan);
		// The code shown before the scan is kept to compare with the stored storageCode and with
		// the code shown after intake.
		String code = codeOf(scan);

		// Two decodes in a row: the first is taken as the waybill and the second as the receiver's
		// phone, as the expressNumber and receiverPhone checks below require.
		scan.handleDecode(new Result("SF8000000802", null, null, BarcodeFormat.CODE_128)); // waybill
		scan.handleDecode(new Result("13912340802", null, null, BarcodeFormat.CODE_128)); // phone
		AppFlow.click(scan, R.id.entering);
		assertTrue(AppFlow.waitFor(() -> "入库成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A successful intake empties the waybill field for the next parcel.
		assertEquals("", ((EditText) scan.findViewById(R.id.parcel_express_number)).getText().toString());

		Map<String, Object> p = row("parcels", "expressNumber", "SF8000000802");
		synchronized (server) {
			assertEquals(code, p.get("storageCode"));
			assertEquals("A1", p.get("hjName"));
			assertEquals("顺丰速运", p.get("expressCompanyName"));
			assertEquals("13912340802", p.get("receiverPhone"));
			assertEquals(1, p.get("status"));
			// The notice sent for the parcel must contain the parcel's checkCode.
			Map<String, Object> sms = server.find("sms", "parcelId", p.get("id"));
			assertTrue(((String) sms.get("content")).contains((String) p.get("checkCode")));
			// One notice used one of the five credits.
			assertEquals(4, server.find("stations", "phone", phone).get("smsCount"));
		}
		// the next parcel number follows the one used
		assertTrue(AppFlow.waitFor(() -> !code.equals(codeOf(scan)), 5000));
	}

	@Test
	public void typedIntakeTakesAKnownReceiverAndRefusesAMissingFieldOrATakenWaybill() {
		String phone = "13800000803";
		// Only the setup is needed; the typed intake screen is started directly, not from the
		// home.
		ready(phone);
		Activity input = AppFlow.start(ParcelInputActivity.class, new Intent());
		chooseCompanyAndShelf(input);
		// Waits for the server's parcel code so the form lacks only the fields under test.
		codeOf(input);

		AppFlow.click(input, R.id.submit);
		// With company, shelf and code set but no waybill, the refusal names the waybill.
		assertEquals("请填入快递公司面单号", ShadowToast.getTextOfLatestToast());

		enter(input, "YT8000000803", "13912340803");
		((EditText) input.findViewById(R.id.parcel_receiver_name)).setText("王五");
		AppFlow.click(input, R.id.submit);
		assertTrue(AppFlow.waitFor(() -> "入库成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The screen's running total for the day counts the one parcel just stored.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(input).contains("今日累计入库1件包裹"), 5000));
		synchronized (server) {
			assertEquals("A1", row("parcels", "expressNumber", "YT8000000803").get("hjName"));
			assertNull(server.find("sms", "phone", "13912340803")); // no messages left: no notice
		}

		// the receiver entered is offered the next time (once the list the intake asked for has come)
		AppFlow.waitFor(() -> false, 1500);
		// The waitFor just before never succeeds, so it only lets 1.5 s of background work run;
		// pick then clicks the receiver button and taps row 1 of the picker it opens.
		Intent picked = pick(input, null, R.id.receiver_phone_IV, R.id.listView, 1); // row 0: the letter W
		((ParcelInputActivity) input).onActivityResult(104, Activity.RESULT_OK, picked);
		// Handing the result back with request code 104 must fill both phone and name.
		assertEquals("13912340803", ((EditText) input.findViewById(R.id.parcel_receiver_phone)).getText().toString());
		assertEquals("王五", ((EditText) input.findViewById(R.id.parcel_receiver_name)).getText().toString());

		// a tap on the letter W picks no one: going back keeps the receiver entered
		AppFlow.click(input, R.id.receiver_phone_IV);
		// This time the picker is opened by hand so the test can press back after tapping the
		// letter row.
		Activity picker = AppFlow.next(input);
		ListView receivers = picker.findViewById(R.id.listView);
		assertTrue(AppFlow.waitFor(() -> receivers.getAdapter() != null && receivers.getAdapter().getCount() > 1, 5000));
		receivers.performItemClick(null, 0, 0);
		AppFlow.back(picker);
		// returnResult gives the typed screen the picker's result, as Android would once the
		// picker finishes.
		AppFlow.returnResult(input, picker);
		// Back leaves RESULT_CANCELED, and the screen stays open with its fields unchanged.
		assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(picker).getResultCode());
		assertFalse(input.isFinishing());
		assertEquals("13912340803", ((EditText) input.findViewById(R.id.parcel_receiver_phone)).getText().toString());
		assertEquals("王五", ((EditText) input.findViewById(R.id.parcel_receiver_name)).getText().toString());

		((EditText) input.findViewById(R.id.parcel_express_number)).setText("YT8000000803");
		// Resubmitting the stored waybill is refused by the server, and that receiver still has
		// only one parcel.
		AppFlow.click(input, R.id.submit);
		assertTrue(AppFlow.waitFor(() -> "该运单号已入库".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			// rows compares values as text, so the phone matches whether stored as a string or
			// not.
			assertEquals(1, rows("parcels", "receiverPhone", "13912340803").size());
		}
	}

	// ---- J11 ----

	@Test
	public void todaysWarehousingGroupsTheDaysParcelsByCompany() {
		ready("13800000804");
		Activity input = AppFlow.start(ParcelInputActivity.class, new Intent());
		chooseCompanyAndShelf(input);
		codeOf(input);
		enter(input, "SF8000000804", "13912340804");
		AppFlow.click(input, R.id.submit);
		assertTrue(AppFlow.waitFor(() -> "入库成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// The total line is waited for, without asserting, so today's list opens after the count
		// has refreshed.
		AppFlow.waitFor(() -> ((TextView) input.findViewById(R.id.sum_num_tv)).getText().toString().contains("1件"), 5000);
		AppFlow.click(input, R.id.sum_num_tv);
		Activity today = AppFlow.next(input);
		assertEquals(ParcelInputWarehousingTodayActivity.class, today.getClass());
		// The day's one parcel shows as a count of one under its company's name.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(today).contains("1件"), 5000));
		assertTrue(AppFlow.texts(today).toString(), AppFlow.texts(today).contains("顺丰速运"));
	}

	// ---- J09 ----

	@Test
	public void bulkStorageStoresEveryScannedPairWithConsecutiveNumbers() {
		String phone = "13800000805";
		Activity home = ready(phone);
		AppFlow.click(home, R.id.station_bulk_storage);
		Activity setup = AppFlow.next(home);
		assertEquals(StationParcelBulkStorageActivity.class, setup.getClass());
		chooseCompanyAndShelf(setup);
		// The first scanned parcel takes this code and each later one counts on from it.
		String first = codeOf(setup);
		AppFlow.click(setup, R.id.bulk_storage);
		StationParcelBulkStorageScanActivity scan = (StationParcelBulkStorageScanActivity) AppFlow.next(setup);

		// Each waybill is checked by the server and listed before its phone is scanned.
		scanPair(scan, "ZT8000000805", "13912340805", 1);
		scanPair(scan, "ZT8000000806", "13912340806", 2);
		assertTrue(AppFlow.texts(scan).contains("已扫描数量：2"));
		scan.handleDecode(new Result("ZT8000000805", null, null, BarcodeFormat.CODE_128)); // again: ignored
		// idle(0) runs queued work so that any late count change would show before the check.
		AppFlow.idle(0);
		assertTrue(AppFlow.texts(scan).contains("已扫描数量：2"));
		AppFlow.click(scan, R.id.title_right_text); // 手动录入
		// The manual entry dialog adds a third pair without scanning.
		Dialog manual = ShadowDialog.getLatestDialog();
		((EditText) manual.findViewById(R.id.number_et)).setText("ZT8000000807");
		((EditText) manual.findViewById(R.id.phone_et)).setText("13912340807");
		manual.findViewById(R.id.affirm).performClick();
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(scan).contains("已扫描数量：3"), 5000));

		// Storing the batch empties the list, and the success message appears in a dialog rather
		// than a toast.
		AppFlow.click(scan, R.id.delivery_tv);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(scan).contains("已扫描数量：0"), 5000));
		assertTrue(dialogTexts().contains("入库成功"));
		synchronized (server) {
			// The parcels take codes in the order they were listed, the hand-entered one included,
			// with first, first+1 and first+2.
			Map<String, Object> a = row("parcels", "expressNumber", "ZT8000000805"), b = row("parcels", "expressNumber", "ZT8000000806");
			assertEquals(first, a.get("storageCode"));
			assertEquals(after(first, 1), b.get("storageCode"));
			assertEquals("13912340806", b.get("receiverPhone"));
			assertEquals("A1", b.get("hjName"));
			assertEquals(after(first, 2), row("parcels", "expressNumber", "ZT8000000807").get("storageCode"));
		}

		// a waybill already in stock is refused when scanned
		scan.handleDecode(new Result("ZT8000000805", null, null, BarcodeFormat.CODE_128));
		// Once stored, the same waybill is refused at scan time and never enters the list, which
		// stays at zero.
		assertTrue(AppFlow.waitFor(() -> "该运单号已入库".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(AppFlow.texts(scan).contains("已扫描数量：0"));

		// the next batch goes on after the last code used
		scanPair(scan, "ZT8000000808", "13912340808", 1);
		// The new batch's only parcel takes first+3, carrying on after the previous batch.
		AppFlow.click(scan, R.id.delivery_tv);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(scan).contains("已扫描数量：0"), 5000));
		synchronized (server) {
			assertEquals(after(first, 3), row("parcels", "expressNumber", "ZT8000000808").get("storageCode"));
		}
	}

	/** The parcel code n after this one (its two-letter prefix, then the number, at least two digits). */
	private static String after(String code, int n) {
		// Keeps the first two characters and adds n to the rest: "AB07" with n 3 gives "AB" +
		// "10", "AB05" with n 1 gives "AB06", and a number past 99 simply grows to three digits.
		return code.substring(0, 2) + String.format("%02d", Integer.parseInt(code.substring(2)) + n);
	}

	@Test
	public void bulkStorageNeedsACompanyAndAShelf() {
		// Signed in without ready, so the station has neither companies nor shelves.
		Activity home = AppFlow.stationLogin("13800000806");
		AppFlow.click(home, R.id.station_bulk_storage);
		Activity setup = AppFlow.next(home);
		codeOf(setup);
		AppFlow.click(setup, R.id.bulk_storage);
		// The company is checked before the shelf, so its refusal comes first.
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
		// Only now does the station take a company, so the picker has a row; its result goes back
		// with request code 111 and the refusal moves on to the shelf.
		openCompanies();
		Intent company = pick(setup, null, R.id.parcel_express_companyName, R.id.listView, 0);
		((StationParcelBulkStorageActivity) setup).onActivityResult(111, Activity.RESULT_OK, company);
		AppFlow.click(setup, R.id.bulk_storage);
		assertEquals("请选择货架编号", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** Signs in and sets up what intake needs: the station's express companies (J09's screen) and a shelf A1 (J10). */
	private Activity ready(String phone) {
		Activity home = AppFlow.stationLogin(phone);
		// Companies are set up first, then the shelf screen is opened from the home.
		openCompanies();
		Activity manage = shelves(home);
		// Waits for the zero count, without asserting, so the add dialog acts on a loaded list.
		AppFlow.waitFor(() -> AppFlow.texts(manage).contains("目前共0组货架"), 5000);
		shelfDialog(manage, R.id.add_shelves, "A1", "");
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(manage).contains("目前共1组货架"), 5000));
		return home;
	}

	/** StationNewAddExpressCompanyActivity -> PriceManageActivity: the station takes the first company (顺丰速运). */
	private void openCompanies() {
		// The company settings screen is started directly; new_add leads to the price screen.
		Activity settings = AppFlow.start(StationNewAddExpressCompanyActivity.class, new Intent());
		AppFlow.click(settings, R.id.new_add);
		Activity prices = AppFlow.next(settings);
		ListView list = prices.findViewById(R.id.listview);
		// Waits until the list holds at least one row past its headers, since the companies come
		// from the server.
		assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount(), 5000));
		((com.obsavio.take.model.PriceManageBean) list.getAdapter().getItem(list.getHeaderViewsCount())).setChecked(true);
		// The first company is marked on its bean directly, then this button saves and the toast
		// confirms it.
		AppFlow.click(prices, R.id.seven);
		assertTrue(AppFlow.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	private static Activity shelves(Activity home) {
		AppFlow.click(home, R.id.station_shelf_management);
		Activity manage = AppFlow.next(home);
		assertEquals(ParcelInputShelvesManageActivity.class, manage.getClass());
		return manage;
	}

	/**
	 * Fills and confirms the add dialog, then idle(0) runs what the confirm posted so a toast or
	 * refresh is there to check.
	 */
	private static void shelfDialog(Activity manage, int button, String name, String remark) {
		AppFlow.click(manage, button);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.shelves_name)).setText(name);
		((EditText) d.findViewById(R.id.shelves_content)).setText(remark);
		d.findViewById(R.id.affirm).performClick();
		AppFlow.idle(0);
	}

	/** Picks the company (顺丰速运) and the shelf A1 in the screen's pickers, as the user does. */
	private static void chooseCompanyAndShelf(Activity screen) {
		// The company result goes back with 111 and the shelf result with 105; deliver maps these
		// to what each screen expects.
		Intent company = pick(screen, null, R.id.parcel_express_companyName, R.id.listView, 0);
		deliver(screen, 111, company);
		EditText name = screen.findViewById(R.id.parcel_express_companyName);
		// The company field may hold more after the name, so only its start is compared.
		assertTrue(AppFlow.waitFor(() -> name.getText().toString().startsWith("顺丰速运"), 5000));
		Intent shelf = pick(screen, null, R.id.parcel_shelf_num, R.id.listview, 0);
		deliver(screen, 105, shelf);
		assertEquals("A1", ((EditText) screen.findViewById(R.id.parcel_shelf_num)).getText().toString());
	}

	private static void deliver(Activity screen, int requestCode, Intent data) {
		// ParcelInputActivity takes the company result as 102, so deliver(input, 111, data) calls
		// onActivityResult(102, ...), while 105 passes through unchanged. Any screen other than
		// the first two reaches the last branch and must be a StationParcelBulkStorageActivity.
		if (screen instanceof ParcelInputActivity) {
			((ParcelInputActivity) screen).onActivityResult(requestCode == 111 ? 102 : requestCode, Activity.RESULT_OK, data);
		} else if (screen instanceof StationParcelStandardEnteringScanActivity) {
			((StationParcelStandardEnteringScanActivity) screen).onActivityResult(requestCode, Activity.RESULT_OK, data);
		} else {
			((StationParcelBulkStorageActivity) screen).onActivityResult(requestCode, Activity.RESULT_OK, data);
		}
		// Runs what the result handler posted so the filled fields can be checked at once.
		AppFlow.idle(0);
	}

	/** Clicks the view that opens a picker, clicks the row of its list, and answers the picker's result. */
	private static Intent pick(Activity from, Intent open, int button, int listId, int position) {
		// With no open intent the picker is reached by clicking button; otherwise the shelf
		// selection screen is started with open and button is not used.
		if (open == null) {
			AppFlow.click(from, button);
		}
		Activity picker = open == null ? AppFlow.next(from) : AppFlow.start(ParcelInputShelvesSelectionActivity.class, open);
		ListView list = picker.findViewById(listId);
		// List positions include header views, so position 0 under one header is tapped as 1.
		int at = position + list.getHeaderViewsCount();
		// Waits for a non-null item at that position, since the rows come from the server.
		assertTrue(picker.getClass().getSimpleName(), AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > at
				&& list.getAdapter().getItem(at) != null, 5000));
		list.performItemClick(null, at, 0);
		// The picker must finish itself on the tap, which is what sets the result intent returned
		// below.
		assertTrue(picker.isFinishing());
		return org.robolectric.Shadows.shadowOf(picker).getResultIntent();
	}

	/**
	 * Passes button 0, which is never clicked because callers give an open intent.
	 */
	private static Intent pick(Activity from, Intent open, int listId, int position) {
		return pick(from, open, 0, listId, position);
	}

	/** Waits for the server's parcel number and answers it whole (prefix and number). */
	private static String codeOf(Activity screen) {
		// The prefix view shows a separator: a prefix text "AB -" and number "05" give "AB05", the
		// form after expects. A prefix of two characters or fewer is treated as not yet loaded.
		TextView prefix = screen.findViewById(R.id.parcel_code_date_tv);
		EditText number = screen.findViewById(R.id.parcel_code_tv);
		assertTrue(AppFlow.waitFor(() -> number.getText().length() > 0 && prefix.getText().length() > 2, 5000));
		return prefix.getText().toString().replace(" -", "") + number.getText();
	}

	private static void enter(Activity input, String waybill, String phone) {
		((EditText) input.findViewById(R.id.parcel_express_number)).setText(waybill);
		((EditText) input.findViewById(R.id.parcel_receiver_phone)).setText(phone);
	}

	/** Scans a waybill (checked by the server, then listed as row n) and then its receiver's phone. */
	private static void scanPair(StationParcelBulkStorageScanActivity scan, String waybill, String phone, int n) {
		// The wait is for row n to appear, since the waybill goes to the server before it is
		// listed; the phone is then taken without a server round trip.
		scan.handleDecode(new Result(waybill, null, null, BarcodeFormat.CODE_128));
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(scan).contains("已扫描数量：" + n), 5000));
		scan.handleDecode(new Result(phone, null, null, BarcodeFormat.CODE_128));
		AppFlow.idle(0);
	}

	/**
	 * The most recent dialog must exist; its window's view tree gives the texts.
	 */
	private static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return texts(d.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth first, parent before children; EditTexts are TextViews too, so their
	 * contents are included.
	 */
	private static List<String> texts(android.view.View v) {
		List<String> out = new java.util.ArrayList<>();
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/**
	 * A missing row fails with a message naming the table, key and value.
	 */
	private Map<String, Object> row(String table, String key, Object value) {
		synchronized (server) {
			Map<String, Object> r = server.find(table, key, value);
			assertNotNull(table + " " + key + "=" + value, r);
			return r;
		}
	}

	private List<Map<String, Object>> rows(String table, String key, Object value) {
		synchronized (server) {
			List<Map<String, Object>> l = new java.util.ArrayList<>();
			// Both sides go through String.valueOf, so 5 matches "5", and a null value matches
			// rows lacking the key, since both give "null".
			for (Map<String, Object> r : server.table(table)) if (String.valueOf(value).equals(String.valueOf(r.get(key)))) l.add(r);
			return l;
		}
	}
}
