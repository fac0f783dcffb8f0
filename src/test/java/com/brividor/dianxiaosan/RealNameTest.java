/*
 * Tests of recording a sender's real name from an order's row on the check screen, where a popup
 * offers scanning an ID card or typing the name and number. For the scan path, the test writes a
 * small JPEG to the file the scan screen reads. It sets OCR.idCardText to the card fields the
 * recognition answers, then hands the camera's result back so the screen fills in the name and
 * number. The tests then check the order's IDCardStatus and userName and the senderIdCards row on
 * the server. With 31 the order is recorded as real-named, and with 32 it stays as new orders are.
 */
package com.brividor.dianxiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.brividor.dianxiaosan.home.parcel.KangarooInputAutonymActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooScanAutonymActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import droid.frame.utils.lang.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J27: the sender's real name from a scanned ID card (OCR stand-in) is recorded for his orders. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

	@Test
	public void scannedIdCardMakesTheSenderRealNamed() throws Exception {
		String phone = "13827000001";
		Activity home = Kangaroo.counter(phone);
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13927000001", "userName", "寄件人");
		Activity check = Kangaroo.enterCode(home, (String) Kangaroo.get(order, "checkCode"));
		// A new order has no ID card data, so its row shows the not-real-named mark.
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "未实名"), 5000));

		ListView list = check.findViewById(R.id.parcel_check);
		list.getChildAt(0).findViewById(R.id.autonym_tv).performClick();
		// The row's button shows a popup, found as the application's latest one, with the scan and
		// typing choices.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.scan_tv).performClick();
		Activity scan = AppFlow.follow(check, 1000);
		assertEquals(KangarooScanAutonymActivity.class, scan.getClass());

		// the camera's photo of the card, and the card's text that the OCR reads from it
		File photo = FileUtils.getSaveFile(scan);
		// The photo goes to the path FileUtils gives the scan screen; a 40×25 JPEG gives the
		// camera's result an image file to read.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// The card fields are set before the camera result comes back, so the recognition that
		// follows answers them.
		OCR.idCardText = new IDCardResult("张三", "男", "汉", "19491231", "11010519491231002X", "北京市朝阳区建国路1号");
		// The card-front button starts the camera with contentType IDCardFront, as the next
		// assertion checks.
		AppFlow.click(scan, R.id.courier_font_iv);
		Intent camera = shadowOf(scan).getNextStartedActivity();
		assertEquals("IDCardFront", camera.getStringExtra("contentType"));
		// The result names the same contentType and the written photo's path, which the screen
		// passes on to recognition.
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("contentType", "IDCardFront").putExtra("filePath", photo.getAbsolutePath()));
		// The name label is "姓名：" followed by two spaces and the name, and it is polled for up to
		// 3000 ms.
		assertTrue(AppFlow.waitFor(() -> "姓名：  张三".equals(((TextView) scan.findViewById(R.id.name)).getText().toString()), 3000));
		assertEquals("身份证号：11010519491231002X", ((TextView) scan.findViewById(R.id.id_number)).getText().toString());

		// Submitting uploads the recognised name and number; the screen closes itself after the
		// success toast.
		AppFlow.click(scan, R.id.submit);
		assertTrue(AppFlow.waitFor(scan::isFinishing, 5000));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The upload sets the order's IDCardStatus to 31 and its userName to the card's name.
		assertEquals(31, Kangaroo.get(order, "IDCardStatus"));
		assertEquals("张三", Kangaroo.get(order, "userName"));
		synchronized (AppFlow.server()) {
			// The card number is stored in a senderIdCards row keyed by the order's userId.
			assertEquals("11010519491231002X", AppFlow.server().find("senderIdCards", "userId", order.get("userId")).get("idcard"));
		}
	}

	@Test
	public void typedRealNameNeedsNameAndIdNumber() {
		String phone = "13827000002";
		Activity home = Kangaroo.counter(phone);
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13927000002");
		Activity check = Kangaroo.enterCode(home, (String) Kangaroo.get(order, "checkCode"));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "未实名"), 5000));
		((ListView) check.findViewById(R.id.parcel_check)).getChildAt(0).findViewById(R.id.autonym_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.input_tv).performClick();
		Activity input = AppFlow.follow(check, 1000);
		assertEquals(KangarooInputAutonymActivity.class, input.getClass());

		// With both fields empty, only the name's message shows.
		AppFlow.click(input, R.id.submit);
		assertEquals("请输入真实姓名", Kangaroo.toast());
		((TextView) input.findViewById(R.id.name)).setText("张三");
		AppFlow.click(input, R.id.submit);
		assertEquals("请输入身份证号", Kangaroo.toast());
		// The status is still 32, as for any order not real-named, so neither submit reached the
		// server.
		assertEquals(32, Kangaroo.get(order, "IDCardStatus"));
	}

	@Test
	public void cardTheOcrReadsOnlyInPartIsRefusedAndNothingIsRecorded() throws Exception {
		String phone = "13827000003";
		Activity home = Kangaroo.counter(phone);
		Map<String, Object> order = Kangaroo.order(phone, "orderUserPhone", "13927000003");
		Activity check = Kangaroo.enterCode(home, (String) Kangaroo.get(order, "checkCode"));
		assertTrue(AppFlow.waitFor(() -> Kangaroo.shows(check, "未实名"), 5000));
		((ListView) check.findViewById(R.id.parcel_check)).getChildAt(0).findViewById(R.id.autonym_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scan_tv).performClick();
		Activity scan = AppFlow.follow(check, 1000);

		File photo = FileUtils.getSaveFile(scan);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		OCR.idCardText = new IDCardResult("张三", "男", "", "19491231", "11010519491231002X", "北京市朝阳区建国路1号"); // no 民族 read
		AppFlow.click(scan, R.id.courier_font_iv);
		Intent camera = shadowOf(scan).getNextStartedActivity();
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("contentType", "IDCardFront").putExtra("filePath", photo.getAbsolutePath()));
		// The empty nationality field makes the screen report a failed recognition.
		assertTrue(AppFlow.waitFor(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// The submit button's container stays hidden, so the card cannot be submitted.
		assertEquals(android.view.View.GONE, scan.findViewById(R.id.button).getVisibility());
		AppFlow.idle(500);
		// After 500 ms the status is still 32, and no senderIdCards row exists for the order's
		// user.
		assertEquals(32, Kangaroo.get(order, "IDCardStatus"));
		synchronized (AppFlow.server()) {
			assertEquals(null, AppFlow.server().find("senderIdCards", "userId", order.get("userId")));
		}
	}
}
