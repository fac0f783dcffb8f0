/*
 * Robolectric tests of the counter's send-code check screen, driven as a station user would drive
 * it. Each test signs a station phone of its own in through Kangaroo.counter and creates sender
 * orders on the in-JVM server with Kangaroo.order. It then opens the check screen by typing a send
 * code or by handing a scanned bag text back to the home screen. The assertions read the order
 * records back through Kangaroo.get, under the server's lock, so they see what the screens saved.
 * The tests cover amending an order, the express-company choice, label printing, unknown codes,
 * bag listings and the amend screen's empty-field checks.
 */
package com.brividor.dianxiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.city.util.CityUtils;
import com.brividor.dianxiaosan.home.parcel.KangarooAmendParcelActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooParcelCheckActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooParcelDetailActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.station.Points;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.send.SendSurfaceSingleManagementActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J26: the counter finds a sender's order by its send code, shows it, and the station amends it. */
@RunWith(RobolectricTestRunner.class)
public class ParcelCheckTest {

	@Test
	public void sendCodeShowsTheOrderAndTheAmendIsSaved() {
		// The station phone differs in each test, so every test signs in as a station user of its
		// own.
		String phone = "13826000001";
		Activity home = Kangaroo.counter(phone);
		// The order carries full sender and receiver addresses and a weight of 2.0, so the amend
		// below has receiver values to change and sender values that must stay as they are.
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13926000001", "userName", "张三", "userProvince", "北京市",
				"userCity", "北京市", "userDistrict", "朝阳区", "userAddress", "建国路1号", "receiverName", "李四", "receiverPhone", "13926000002",
				"receiverProvince", "上海市", "receiverCity", "上海市", "receiverDistrict", "浦东新区", "receiverAddress", "世纪大道2号", "weight", 2.0);

		// The server generates the check code when the order is made, and the test reads it back
		// from the record.
		Activity check = Kangaroo.enterCode(home, (String) Kangaroo.get(order, "checkCode"));
		assertEquals(KangarooParcelCheckActivity.class, check.getClass());
		// The list loads over HTTP, so the test polls for up to 5000 ms; the summary counts the
		// orders of the sender's phone, here one.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "用户13926000001共1个包裹"), 5000));
		ListView list = check.findViewById(R.id.parcel_check);
		// This gives the list time to lay out its rows before getChildAt(0) is used on them.
		AppFlow.idle(100);
		assertTrue(Kangaroo.shows(check, "寄件码：" + Kangaroo.get(order, "checkCode")));
		// The order was made without any ID card data, so its row shows the not-real-named mark.
		assertTrue(Kangaroo.shows(check, "未实名"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		// follow waits up to 1000 ms for the screen that the row click started from the check
		// screen.
		Activity detail = AppFlow.follow(check, 1000);
		assertEquals(KangarooParcelDetailActivity.class, detail.getClass());
		assertEquals("李四", ((EditText) detail.findViewById(R.id.receiver_name)).getText().toString());
		// The detail joins province, city and district with no separator, so 上海市 + 上海市 + 浦东新区
		// gives this text; the street is not part of it.
		assertEquals("上海市上海市浦东新区", ((EditText) detail.findViewById(R.id.receiver_address)).getText().toString());

		// The amend button sits inside the same row and is clicked on the check screen, not on the
		// detail screen.
		list.getChildAt(0).findViewById(R.id.amend_tv).performClick();
		Activity amend = AppFlow.follow(check, 1000);
		assertEquals(KangarooAmendParcelActivity.class, amend.getClass());
		((EditText) amend.findViewById(R.id.receiver_name)).setText("王五");
		AppFlow.click(amend, R.id.receiver_icon); // a new region from the area chooser, and its street
		// AppFlow.next answers the area chooser that the icon click started from the amend screen.
		Activity area = AppFlow.next(amend);
		AppFlow.click(area, R.id.choose_province_layout);
		// The assertion fails if the province grid holds no 上海 item to tap.
		assertTrue(Points.tap(area.findViewById(R.id.choose_area_gridview_ls), String.class, "上海"::equals));
		assertTrue(Points.tap(area.findViewById(R.id.choose_area_gridview_aera), CityUtils.Area.class, a -> "徐汇区".equals(a.getName())));
		// The chooser's result goes back to the amend screen, which now holds 徐汇区 as the
		// receiver's district.
		AppFlow.returnResult(amend, area);
		((EditText) amend.findViewById(R.id.receiver_detail_address)).setText("漕溪路8号");
		AppFlow.click(amend, R.id.weight_add);
		// weight_add raises the weight by one: the order's 2.0 becomes 3, and the field shows it
		// as a whole number.
		assertEquals("3", ((EditText) amend.findViewById(R.id.weight)).getText().toString());
		AppFlow.click(amend, R.id.save);
		// Saving goes to the server, so the test polls for up to 5000 ms for the amend screen to
		// close itself.
		assertTrue(AppFlow.waitFor(amend::isFinishing, 5000));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王五", Kangaroo.get(order, "receiverName"));
		assertEquals("徐汇区", Kangaroo.get(order, "receiverDistrict"));
		assertEquals("漕溪路8号", Kangaroo.get(order, "receiverAddress"));
		// The weight is compared as a Number to within 0.001, since the record may hold it as an
		// integer or a double: 2.0 + 1 = 3.0.
		assertEquals(3.0, ((Number) Kangaroo.get(order, "weight")).doubleValue(), 0.001);
		// The amend changes only receiver fields and the weight.
		assertEquals("建国路1号", Kangaroo.get(order, "userAddress")); // the sender's, as it was
		assertEquals("朝阳区", Kangaroo.get(order, "userDistrict"));
	}

	@Test
	public void companyChoiceNeedsAnEbillAccountAndAPriceToTheReceiversCity() {
		String phone = "13826000003";
		Activity home = Kangaroo.counter(phone);
		// Only the receiver's city is set, so any company's fee is looked up for 上海市.
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13926000003", "receiverCity", "上海市");
		String code = (String) Kangaroo.get(order, "checkCode");

		// no e-bill account yet: the company choice sends the station to open one
		Activity check = Kangaroo.enterCode(home, code);
		// This text shows that the order has no express company yet.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "暂无快递公司"), 5000));
		((ListView) check.findViewById(R.id.parcel_check)).getChildAt(0).findViewById(R.id.express_company_tv).performClick();
		// Without an account, the click starts the e-bill management screen instead of a popup.
		// getNextStartedActivity removes one queued start per call, so the test polls until that
		// screen's intent comes up.
		assertTrue(AppFlow.waitFor(() -> {
			Intent next = shadowOf(check).getNextStartedActivity();
			return next != null && SendSurfaceSingleManagementActivity.class.getName().equals(next.getComponent().getClassName());
		}, 5000));

		// with the account the popup lists 圆通; without a price to 上海 the fee query answers the server's message
		AppHttp.getInstance().sendSurfaceSingleManagementSetup("4", "yto-account", "secret", "M001", "朝阳网点");
		// The setup call goes out through AppHttp, so the test waits until the server holds the
		// account row before it reloads the check screen.
		assertTrue(AppFlow.waitFor(() -> {
			synchronized (AppFlow.server()) {
				return AppFlow.server().find("ebillAccounts", "customerName", "yto-account") != null;
			}
		}, 5000));
		// Entering the code again opens a fresh check screen, which loads the companies now that
		// the account exists.
		Activity again = Kangaroo.enterCode(home, code);
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(again, "暂无快递公司"), 5000));
		((ListView) again.findViewById(R.id.parcel_check)).getChildAt(0).findViewById(R.id.express_company_tv).performClick();
		// The popup shows only after the company list loads, so the test polls the application's
		// latest popup until it is showing.
		assertTrue(AppFlow.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 5000));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView companies = popup.getContentView().findViewById(R.id.listview);
		// The position after the list's headers is the first company; getView builds that row
		// straight from the adapter.
		View row = companies.getAdapter().getView(companies.getHeaderViewsCount(), null, companies);
		assertTrue(((TextView) row.findViewById(R.id.express_company_name)).getText().toString().contains("圆通"));
		row.findViewById(R.id.select).performClick();
		// The server has no price from this company to 上海, so selecting it answers the server's
		// message as a toast. Kangaroo.toast reads it whether the toast has the app's own view or
		// not.
		assertTrue(AppFlow.waitFor(() -> "该快递公司未设置到此地的价格".equals(Kangaroo.toast()), 5000));
		// The refused choice leaves the order's company id at "0", so nothing about the company
		// was saved.
		assertEquals("0", Kangaroo.get(order, "expressCompanyId"));
	}

	@Test
	public void labelIsPrintedAfterTheCompanyIsChosenFromThePrintDialog() {
		String phone = "13826000008";
		// This gives a printer device with this address, which choosePrinter below selects.
		android.bluetooth.BluetoothDevice printer = AppFlow.printer("00:11:22:33:44:55");
		Activity home = Kangaroo.counter(phone);
		// The e-bill account is set up before the order is made, so the company list has an entry
		// when the check screen loads.
		AppHttp.getInstance().sendSurfaceSingleManagementSetup("4", "yto-account", "secret", "M001", "朝阳网点");
		assertTrue(AppFlow.waitFor(() -> {
			synchronized (AppFlow.server()) {
				return AppFlow.server().find("ebillAccounts", "customerName", "yto-account") != null;
			}
		}, 5000));
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13926000008", "userName", "张三", "receiverName", "李四",
				"receiverCity", "上海市");
		Activity check = Kangaroo.enterCode(home, (String) Kangaroo.get(order, "checkCode"));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "暂无快递公司"), 5000));

		// 打印 with no company: the dialog's setting opens the company list; 圆通 is chosen and its label printed
		((ListView) check.findViewById(R.id.parcel_check)).getChildAt(0).findViewById(R.id.print_tv).performClick();
		// The print dialog is the latest dialog; its setting button opens the company popup.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.setting).performClick();
		assertTrue(AppFlow.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 5000));
		ListView companies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// This selects the first company after the headers. Unlike the test above, no price
		// message is asserted here.
		companies.getAdapter().getView(companies.getHeaderViewsCount(), null, companies).findViewById(R.id.select).performClick();
		// The printer is chosen from the check screen, and the Bluetooth service then runs the
		// queued printing.
		AppFlow.choosePrinter(check, printer);
		AppFlow.runServices(com.brividor.guojiang.print.BluetoothConnectionService.class);
		// isPrinted turns 1 on the server once the app reports the print, so waiting for it makes
		// sure the label was sent before it is read.
		assertTrue(AppFlow.waitFor(() -> Integer.valueOf(1).equals(Kangaroo.get(order, "isPrinted")), 5000)); // reported once printed
		String label = String.join("\n", com.brividor.guojiang.print.BluetoothConnectionService.iPrinter.getSent());
		// The printer's sent lines are joined with newlines; the label holds the receiver's name
		// and the order's express number, each after a '|'.
		assertTrue(label, label.contains("|李四") && label.contains("|" + Kangaroo.get(order, "expressNumber")));
		// Choosing the company and printing saved the company's name on the order.
		assertEquals("圆通速递", Kangaroo.get(order, "expressCompanyName"));
	}

	@Test
	public void unknownSendCodeShowsTheCodesMessageAndClosesTheCheck() {
		Activity home = Kangaroo.counter("13826000002");
		Activity check = Kangaroo.enterCode(home, "000000");
		// The check screen closes itself after the refusal and leaves the server's message as a
		// toast.
		assertTrue(AppFlow.waitFor(check::isFinishing, 5000));
		assertEquals("寄件码无效,请重试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scannedBagCodeListsTheBagsOrdersAndAnUnknownBagClosesTheCheck() {
		String phone = "13826000004";
		Activity home = Kangaroo.counter(phone);
		// Two orders of one sender share a bag code, and a third order of another sender is in a
		// different bag.
		Kangaroo.order(phone, "orderUserPhone", "13926000004", "bagCode", "BAG26004");
		Kangaroo.order(phone, "orderUserPhone", "13926000004", "bagCode", "BAG26004");
		Kangaroo.order(phone, "orderUserPhone", "13926000005", "bagCode", "BAG26005");

		// 包裹码: the scanner's text keeps only what follows the last '='
		Activity check = scanBag(home, "https://example.invalid/bag?code=BAG26004");
		assertEquals(KangarooParcelCheckActivity.class, check.getClass());
		// The screen receives only the part of the scanned text after its last '=', here
		// "BAG26004".
		assertEquals("BAG26004", check.getIntent().getStringExtra("bagCode"));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "用户13926000004共2个包裹"), 5000));
		// An adapter count of 2 shows that the order in the other bag is not listed.
		assertEquals(2, ((ListView) check.findViewById(R.id.parcel_check)).getAdapter().getCount());

		// A text with no '=' is passed on whole, and it matches no bag.
		Activity unknown = scanBag(home, "BAG00000");
		assertTrue(AppFlow.waitFor(unknown::isFinishing, 5000));
		assertEquals("投递袋编码无效,请重试!", ShadowToast.getTextOfLatestToast());
	}

	/** The counter's 包裹码 button: the scanner answers the home's request with this text; answers the screen it opens. */
	private static Activity scanBag(Activity home, String text) {
		AppFlow.click(home, R.id.home_parcel_code_layout);
		// The scanner's request is taken from the for-result queue; its intent is what routes the
		// result back below.
		Intent scanner = shadowOf(home).getNextStartedActivityForResult().intent;
		// Removing this queued start keeps the scanner's intent from being taken as the screen
		// that AppFlow.follow looks for.
		shadowOf(home).getNextStartedActivity(); // the scanner's screen (not run here)
		// The action checks that the button started the station's user-parcel scan.
		assertEquals("station_for_user_parcel", scanner.getAction());
		// RESULT_OK with the text as the "result" extra reaches the home screen's result handling,
		// which opens the check screen.
		shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", text));
		return AppFlow.follow(home, 3000);
	}

	@Test
	public void amendTellsTheFirstEmptyFieldAndSavesNothing() {
		String phone = "13826000006";
		Activity home = Kangaroo.counter(phone);
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13926000006", "userName", "张三", "userProvince", "北京市",
				"userCity", "北京市", "userDistrict", "朝阳区", "userAddress", "建国路1号", "receiverName", "李四", "receiverPhone", "13926000007",
				"receiverProvince", "上海市", "receiverCity", "上海市", "receiverDistrict", "浦东新区", "receiverAddress", "世纪大道2号");
		Activity check = Kangaroo.enterCode(home, (String) Kangaroo.get(order, "checkCode"));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "用户13926000006共1个包裹"), 5000));
		((ListView) check.findViewById(R.id.parcel_check)).getChildAt(0).findViewById(R.id.amend_tv).performClick();
		Activity amend = AppFlow.follow(check, 1000);
		assertEquals(KangarooAmendParcelActivity.class, amend.getClass());

		// Fields and messages pair by index; the third field is the sender's detail address, and
		// its message names it.
		int[] fields = { R.id.receiver_name, R.id.receiver_phone, R.id.send_detail_address };
		String[] messages = { "请填写收件人姓名", "请填写收件人手机号", "请填写寄件人详细地址" };
		for (int i = 0; i < fields.length; i++) {
			EditText field = amend.findViewById(fields[i]);
			// Each field's old value is put back after its try, so the next save fails only on the
			// next emptied field.
			String was = field.getText().toString();
			field.setText("");
			AppFlow.click(amend, R.id.save);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			field.setText(was);
		}
		// After 500 ms the amend screen is still open and the server record still holds its first
		// values, so none of the failed saves reached it.
		AppFlow.idle(500);
		assertFalse(amend.isFinishing());
		assertEquals("李四", Kangaroo.get(order, "receiverName"));
		assertEquals("建国路1号", Kangaroo.get(order, "userAddress"));
	}
}
