/*
 * Drives the station app's pickup screens in Robolectric against the in-process parcel server that
 * AppFlow returns. Each test signs a station user in, enters parcels on the server and opens the
 * pickup flow. It then checks both the screens' texts and toasts and the server's parcel records.
 * The helpers type a pickup code into the check screen's cells, find and build list rows through
 * the list's adapter, and turn a server record into the app's ParcelBean. Server records are live
 * maps, so every read of them happens inside a block synchronized on the server.
 */
package com.obsavio.take.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.newparcel.ParcelTakeVerifyListActivity;
import com.obsavio.take.weight.CodeLinearLayout;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: the receiver's pickup code finds their parcels; taking one out removes it from the stock. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {

	@Before
	public void signedOut() {
		AppFlow.signOut(); // an earlier test's user and screens (which would take the answers) stay in this JVM
	}

	@Test
	public void pickupCodeListsTheReceiversParcelsAndTakingOneLeavesTheStock() {
		Activity home = AppFlow.stationLogin("13812000001");
		// Both parcels go to one receiver phone, so the first parcel's code alone lists both of
		// them on the verify list.
		Map<String, Object> first = AppFlow.enterParcel("中通快递", "ZT1200001", "13912000001", "01-1", 1, null);
		Map<String, Object> second = AppFlow.enterParcel("中通快递", "ZT1200002", "13912000001", "01-2", 1, null);
		AppFlow.click(home, R.id.station_user_to_take);
		Activity check = AppFlow.next(home);
		assertEquals(ParcelCheckActivity.class, check.getClass());

		Activity list = enterCode(check, code(first));
		assertEquals(ParcelTakeVerifyListActivity.class, list.getClass());
		assertTrue(AppFlow.texts(list).contains("用户13912000001"));
		assertTrue(AppFlow.texts(list).contains("共 2个包裹待取走"));

		// rowOf gives the position after the headers and row adds them back, so the click lands on
		// the first parcel's own row.
		row(list, rowOf(list, "ZT1200001")).findViewById(R.id.stock_removal).performClick();
		// Waits for both the success toast and the count dropping from 2 to 1, so the removal has
		// gone through before the records are read.
		assertTrue(AppFlow.waitFor(() -> "出库成功".equals(ShadowToast.getTextOfLatestToast())
				&& AppFlow.texts(list).contains("共 1个包裹待取走"), 5000));
		// Only the taken parcel's status moves to 2; the other stays at 1, still in stock.
		synchronized (AppFlow.server()) {
			assertEquals(2, first.get("status"));
			assertEquals(1, second.get("status"));
		}
		// The taken parcel has left the list, and the remaining one has moved up to position 0.
		assertEquals(-1, rowOf(list, "ZT1200001"));
		assertEquals(0, rowOf(list, "ZT1200002"));
	}

	@Test
	public void missingOrUnknownCodeShowsTheScreensMessages() {
		Activity home = AppFlow.stationLogin("13812000002");
		Map<String, Object> p = AppFlow.enterParcel("圆通速递", "YT1200001", "13912000002", "01-1", 1, null);
		AppFlow.click(home, R.id.station_user_to_take);
		Activity check = AppFlow.next(home);
		AppFlow.click(check, R.id.check);
		assertEquals("请输入取件码", ShadowToast.getTextOfLatestToast());

		// Picks a code that cannot be this parcel's: if its real code happens to be 000000 the
		// test types 999999 instead. The check screen itself comes back because nothing was
		// started.
		assertEquals(check, enterCode(check, "000000".equals(code(p)) ? "999999" : "000000"));
		assertEquals("没有此包裹", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freightCollectParcelAsksForTheFeeBeforeItLeaves() {
		Activity home = AppFlow.stationLogin("13812000003");
		Map<String, Object> p = AppFlow.enterParcel("韵达快递", "YD1200001", "13912000003", "01-1", 2, "5");
		AppFlow.click(home, R.id.station_user_to_take);
		Activity list = enterCode(AppFlow.next(home), code(p));

		row(list, 0).findViewById(R.id.stock_removal).performClick();
		Dialog fee = ShadowDialog.getLatestDialog();
		// The fee 5.0 in the dialog comes from the "5" passed when this parcel was entered.
		assertEquals("该包裹为到付包裹需收取5.0元", ((TextView) fee.findViewById(R.id.content)).getText().toString());
		fee.findViewById(R.id.cancel).performClick();
		// Gives any request half a second to run before checking that cancelling left the parcel
		// in stock at status 1.
		AppFlow.idle(500);
		synchronized (AppFlow.server()) {
			assertEquals(1, p.get("status"));
		}

		row(list, 0).findViewById(R.id.stock_removal).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// 出库后以同一取件码重新查询: 该收件人已无在库包裹
		assertTrue(AppFlow.waitFor(() -> "该驿站已没有包裹".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The success toast is no longer the latest one, so showedToast checks that it was shown
		// at some point during the test.
		assertTrue(ShadowToast.showedToast("出库成功"));
		synchronized (AppFlow.server()) {
			assertEquals(2, p.get("status"));
		}
	}

	@Test
	public void checkListAndConfirmScreensTakeTheirParcelsAndRefuseOneAlreadyTaken() {
		AppFlow.stationLogin("13812000004");
		Map<String, Object> a = AppFlow.enterParcel("申通快递", "ST1200001", "13912000004", "01-1", 1, null);
		Map<String, Object> b = AppFlow.enterParcel("申通快递", "ST1200002", "13912000004", "01-2", 1, null);
		// The check list screen takes its parcels as an ArrayList extra of beans built from the
		// server records.
		ArrayList<ParcelBean> items = new ArrayList<>();
		items.add(bean(a));
		items.add(bean(b));
		Activity checkList = AppFlow.start(ParcelCheckListActivity.class, intent(ParcelCheckListActivity.class).putExtra("items", items));
		AppFlow.click(checkList, R.id.submit);
		// Submitting takes both parcels and then starts the result screen, which is only peeked at
		// here and then checked by class name.
		assertTrue(AppFlow.waitFor(() -> shadowOf(checkList).peekNextStartedActivity() != null, 5000));
		assertEquals(ParcelCheckResultActivity.class.getName(), shadowOf(checkList).getNextStartedActivity().getComponent().getClassName());
		synchronized (AppFlow.server()) {
			assertEquals(2, a.get("status"));
			assertEquals(2, b.get("status"));
		}

		// Parcel a was already taken above, so the confirm screen's request is refused with a
		// toast and the screen stays open.
		Activity confirm = AppFlow.start(ParcelConfirmTakeActivity.class, intent(ParcelConfirmTakeActivity.class).putExtra("item", bean(a)));
		assertTrue(AppFlow.texts(confirm).contains("申通快递: ST1200001"));
		AppFlow.click(confirm, R.id.confirm_BT);
		assertTrue(AppFlow.waitFor(() -> "包裹不在库中".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(confirm.isFinishing());

		// A fresh parcel still in stock lets the confirm screen finish with RESULT_OK and moves
		// its status to 2.
		Map<String, Object> c = AppFlow.enterParcel("申通快递", "ST1200003", "13912000004", "01-3", 1, null);
		Activity again = AppFlow.start(ParcelConfirmTakeActivity.class, intent(ParcelConfirmTakeActivity.class).putExtra("item", bean(c)));
		AppFlow.click(again, R.id.confirm_BT);
		assertTrue(AppFlow.waitFor(again::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		synchronized (AppFlow.server()) {
			assertEquals(2, c.get("status"));
		}
	}

	/** Types the code into the check screen's cells as the keyboard does; answers the screen it opens (or itself). */
	static Activity enterCode(Activity check, String code) {
		CodeLinearLayout cells = (CodeLinearLayout) check.findViewById(R.id.take_parcel_checkcode_layout);
		// One character per cell, each cell focused first, the way digits typed on the keyboard
		// arrive. An empty code types nothing.
		for (int i = 0; i < code.length(); i++) {
			EditText cell = (EditText) cells.getChildAt(i);
			cell.requestFocus();
			cell.setText(code.substring(i, i + 1));
		}
		// Stops waiting as soon as a screen was started or the not-found toast was shown. After
		// 5000 ms without either it goes on, and the method then returns the check screen itself.
		AppFlow.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null || ShadowToast.showedToast("没有此包裹"), 5000);
		return shadowOf(check).peekNextStartedActivity() == null ? check : AppFlow.next(check);
	}

	/**
	 * Reads the pickup code the server gave the parcel, under the server's monitor like every
	 * other record read here.
	 */
	static String code(Map<String, Object> parcel) {
		synchronized (AppFlow.server()) {
			return (String) parcel.get("checkCode");
		}
	}

	/** The row view of the list's adapter at the position (after the list's headers). */
	static View row(Activity screen, int position) {
		ListView view = (ListView) screen.findViewById(R.id.listview);
		// getView with a null convertView makes a new row view on each call, with the adapter's
		// listeners attached, so its buttons can be clicked directly.
		return view.getAdapter().getView(position + view.getHeaderViewsCount(), null, view);
	}

	static int rowOf(Activity screen, String number) {
		return rowOf((ListView) screen.findViewById(R.id.listview), number);
	}

	/** The position of the parcel's row in the list (after its headers), or -1. */
	static int rowOf(ListView view, String number) {
		// Starts at the first item after the headers and subtracts the header count from the
		// match; with one header and a match at adapter index 2 it returns 1. Items that are not
		// ParcelBeans are skipped.
		for (int i = view.getHeaderViewsCount(); i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			if (item instanceof ParcelBean && number.equals(((ParcelBean) item).getExpressNumber())) return i - view.getHeaderViewsCount();
		}
		return -1;
	}

	/** The parcel as the app's bean, from the server's record (the JSON the server sends). */
	static ParcelBean bean(Map<String, Object> parcel) {
		synchronized (AppFlow.server()) {
			// Serializes the map to JSON and reads it back, so ParcelBean's fields are filled from
			// the record's matching keys.
			return new Gson().fromJson(new Gson().toJson(parcel), ParcelBean.class);
		}
	}

	static Intent intent(Class<?> screen) {
		// Builds the intent by package and class name without a Context, for screens the tests
		// start directly.
		return new Intent().setClassName("com.obsavio.station", screen.getName());
	}
}
