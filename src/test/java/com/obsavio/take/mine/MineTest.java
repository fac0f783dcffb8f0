/*
 * Drives the station's "mine" area through Robolectric: price setup from the home, the header and
 * operator dialog, material downloads into external storage, the settings and pickup charges,
 * adding and freezing staff, business parameters with a Bluetooth printer, the QR code pages and
 * the photo camera with its clip step. Each test logs in with a different phone number and signs
 * out first. Each test checks what the screens show and what the ParcelServer tables hold
 * afterwards. The private read helper turns a QR bitmap back into its text with ZXing, so the
 * drawn codes can be compared with server data.
 */
package com.obsavio.take.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.print.BluetoothConnectionService;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.input.ParcelInputShelvesManageActivity;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J21 the station's "mine" tab and its settings, J22 staff: from the station home's third tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	/**
	 * Every read of its tables below is done while holding its lock.
	 */
	private final ParcelServer server = AppFlow.server();

	@Before
	public void signedOut() {
		AppFlow.signOut(); // an earlier test's user and screens stay in the app's statics
	}

	@Test
	public void mineTabDownloadsTheStationsMaterialAndSavesTheCharges() {
		Activity home = AppFlow.stationLogin("13800002101");
		// the express companies the station takes in, with its pickup price (the home's 配置)
		AppFlow.click(home, R.id.station_configuration);
		Activity prices = AppFlow.next(home);
		assertEquals(PriceManageActivity.class, prices.getClass());
		ListView companies = prices.findViewById(R.id.listview);
		// The wait covers both the adapter being set and more than one company arriving, so row 0
		// is a real entry.
		assertTrue(AppFlow.waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() > 1, 5000));
		// The row is built straight from the adapter, so its buttons can be clicked without the
		// list being laid out.
		View first = companies.getAdapter().getView(0, null, companies);
		first.findViewById(R.id.express_selector_cb).performClick();
		// Selecting the first company and one tap of price_add give the simplePriceD of 0.1
		// checked below.
		first.findViewById(R.id.price_add).performClick();
		AppFlow.click(prices, R.id.seven);
		assertTrue(AppFlow.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			java.util.List<Map<String, Object>> taken = new java.util.ArrayList<>();
			// Only this station's rows are counted, because the takePrices table can also hold
			// other stations' rows.
			for (Map<String, Object> t : server.table("takePrices")) if (AppCache.getUser().getStationId().equals(t.get("stationId"))) taken.add(t);
			assertEquals(1, taken.size());
			assertEquals(0.1, (Double) taken.get(0).get("simplePriceD"), 1e-9);
		}

		AppFlow.click(home, R.id.main_tab_3);
		// the header: the manager and the station his data named; 联系运营方 shows the station's operator
		assertEquals("店长", ((TextView) home.findViewById(R.id.station_user_name)).getText().toString());
		assertEquals("驿站2101", ((TextView) home.findViewById(R.id.station_name)).getText().toString());
		AppFlow.click(home, R.id.contact_operator);
		assertEquals("运营商名称：火箭投递北京运营中心", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.operator_name)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		AppFlow.click(home, R.id.supplies_download);
		Activity down = AppFlow.next(home);
		assertEquals(StationShopInfoDownActivity.class, down.getClass());
		assertTrue(AppFlow.texts(down).contains("用户微信扫码取货牌"));
		ListView list = down.findViewById(R.id.listview);
		// Row 1 is the second material, which is saved with the suffix -2 used in the file name
		// below.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.down_tv).performClick();
		Object stationId = AppCache.getUser().getStationId();
		File saved = new File(Environment.getExternalStorageDirectory(), "take/qrcode-" + stationId + "-2.png");
		// The file is written after the click returns, and File.length() is 0 while it does not
		// exist, so its length is polled.
		assertTrue(AppFlow.waitFor(() -> saved.length() > 0, 5000));
		synchronized (server) {
			// The saved name must also match a row in the server's files table.
			assertNotNull(server.find("files", "name", saved.getName()));
		}

		AppFlow.click(home, R.id.setting);
		assertEquals(StationSettingActivity.class, AppFlow.next(home).getClass());

		// the charges: from the settings screen to the paid page, saved on the server
		Activity settings = AppFlow.start(MySettingsActivity.class, new Intent());
		AppFlow.click(settings, R.id.take_whether_charges);
		// peekNextStartedActivity leaves the intent in place, so AppFlow.next can still take it
		// once it has been started.
		assertTrue(AppFlow.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000));
		Activity charges = AppFlow.next(settings);
		assertEquals(TakeWhetherChargesActivity.class, charges.getClass());
		AppFlow.click(charges, R.id.paid_take_tv);
		// Choosing the paid option and then the second small-bag button gives the chargeType of 2
		// and smallParcel of 0.5 asserted below.
		AppFlow.click(charges, R.id.small_bag_bt2);
		AppFlow.click(charges, R.id.sure_tv);
		assertTrue(AppFlow.waitFor(() -> "收费设置成功，具体收费功能即将上线，敬请期待！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			// The charge is stored as a map nested in the station's row.
			Map<?, ?> charge = (Map<?, ?>) server.find("stations", "id", stationId).get("charge");
			assertEquals(2, charge.get("chargeType"));
			assertEquals(0.5, charge.get("smallParcel"));
		}
	}

	@Test
	public void ownerAddsAStaffMemberWhoIsListedAndFrozen() {
		Activity home = AppFlow.stationLogin("13800002201");
		AppFlow.click(home, R.id.main_tab_3);
		AppFlow.click(home, R.id.staff_management);
		Activity staff = AppFlow.next(home);
		// At first only the owner is counted, so one addition should make the count 2.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(staff).contains("当前共1名员工"), 5000));
		AppFlow.clickText(staff, "新增员工");
		Activity add = AppFlow.next(staff);
		AppFlow.click(add, R.id.submit_TV);
		// The empty name is caught on the screen without a request, so the toast is read at once.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.name)).setText("小李");
		((EditText) add.findViewById(R.id.phone)).setText("13800002201"); // the owner's own phone
		AppFlow.click(add, R.id.submit_TV);
		// The owner's phone is refused by the server, so this toast has to be waited for.
		assertTrue(AppFlow.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000));
		((EditText) add.findViewById(R.id.phone)).setText("13800002202");
		AppFlow.click(add, R.id.submit_TV);
		assertTrue(AppFlow.waitFor(add::isFinishing, 5000));
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

		droid.frame.activity.ActivityMgr.remove(staff); // back on the list: its reload is shown by a fresh one
		Activity again = AppFlow.start(StationStaffManagementActivity.class, new Intent());
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(again).contains("当前共2名员工"), 5000));
		Map<String, Object> member;
		synchronized (server) {
			// get() throws if no user has this phone, which fails the test when the new member did
			// not reach the server.
			member = server.table("users").stream().filter(u -> "13800002202".equals(u.get("phone"))).findFirst().get();
			assertEquals(AppCache.getUser().getStationId(), member.get("stationId"));
			// The member is created with this password.
			assertEquals("88888888", member.get("password"));
		}
		// his page's 详情, then the 操作 menu's freeze and its confirmation
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) again).getSupportFragmentManager().getFragments()) {
			if (f instanceof StaffManagementFragment && member.get("id").equals(((com.obsavio.take.model.StationStaffManagementBean) f.getArguments().getSerializable("item")).getUserId())) {
				f.getView().findViewById(R.id.detail).performClick();
			}
		}
		Activity detail = AppFlow.next(again);
		AppFlow.click(detail, R.id.title_right_text);
		// The popup item with id unfreeze is the one that leads to the freeze here, followed by
		// the dialog's confirm.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.unfreeze).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(AppFlow.waitFor(() -> "冻结成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			// member is the server's own row, so the status change shows without looking the row
			// up again.
			assertEquals(2, member.get("staffStatus"));
		}
	}

	@Test
	public void businessSettingsOpenThePricesAndShelvesAndConnectThePrinter() {
		// The paired printer is set up before login so that the printer chooser can find it.
		BluetoothDevice printer = AppFlow.printer("00:11:22:33:21:03");
		Activity home = AppFlow.stationLogin("13800002103");
		// the "mine" menu's 业务参数设置 (MyFragment's Intent)
		Activity params = AppFlow.start(BusinessParametersActivity.class, new Intent(home, BusinessParametersActivity.class));
		assertTrue(AppFlow.texts(params).contains("业务参数设置"));
		AppFlow.click(params, R.id.price_manage_tv);
		Activity prices = AppFlow.next(params);
		assertEquals(PriceManageActivity.class, prices.getClass());
		AppFlow.back(prices);
		AppFlow.click(params, R.id.shelf_manage_tv);
		Activity shelves = AppFlow.next(params);
		assertEquals(ParcelInputShelvesManageActivity.class, shelves.getClass());
		// getIntExtra returns the default 0 when the extra is absent, so this passes only if the
		// shelves screen was started with isFrom set to 1.
		assertEquals(1, shelves.getIntent().getIntExtra("isFrom", 0));
		AppFlow.back(shelves);

		// 打印设置: the paired printer is chosen, and back on this screen it is connected again
		AppFlow.click(params, R.id.print_setting_tv);
		AppFlow.choosePrinter(params, printer);
		// Cleared so that an older toast cannot satisfy the wait below.
		ShadowToast.reset();
		// The connection service is run explicitly, because Robolectric does not run started
		// services by itself.
		AppFlow.runServices(BluetoothConnectionService.class);
		assertTrue(AppFlow.waitFor(() -> "打印机已连接".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The connected printer is read from the service's static field.
		assertTrue(BluetoothConnectionService.iPrinter.isConnected());
	}

	@Test
	public void myQrCodesShowTheStationsCodeAndTheMaterialIsDownloaded() throws Exception {
		Activity home = AppFlow.stationLogin("13800002104");
		Activity codes = AppFlow.start(MyQRCodeActivity.class, new Intent(home, MyQRCodeActivity.class)); // the "mine" menu's scan icon
		assertTrue(AppFlow.texts(codes).contains("我的二维码"));
		android.support.v4.view.ViewPager pager = codes.findViewById(R.id.viewpager);
		android.widget.ImageView mine = pager.getChildAt(0).findViewById(R.id.qr_code_IV);
		assertTrue(AppFlow.waitFor(() -> mine.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 5000)); // the server's picture of it
		AppFlow.click(codes, R.id.express_user_qr_code_TV);
		// The courier button moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		android.widget.ImageView courier = pager.getChildAt(1).findViewById(R.id.qr_code_IV);
		String code;
		synchronized (server) {
			code = (String) server.find("users", "id", AppCache.getUser().getId()).get("code");
		}
		// The courier code's text must be the fixed URL plus the code stored on this user's server
		// row.
		assertEquals("https://wx.station.example/stationId?code=" + code, read(((android.graphics.drawable.BitmapDrawable) courier.getDrawable()).getBitmap()));

		AppFlow.click(codes, R.id.shop_info_down_tv);
		Activity down = AppFlow.next(codes);
		assertEquals(ShopInfoDownActivity.class, down.getClass());
		assertTrue(AppFlow.texts(down).contains("寄件用户到店投递二维码"));
		ListView list = down.findViewById(R.id.listview);
		// Row 0 is the sender material, which is saved with the suffix -1.
		list.getAdapter().getView(0, null, list).findViewById(R.id.down_tv).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "take/qrcode-" + AppCache.getUser().getStationId() + "-1.png");
		assertTrue(AppFlow.waitFor(() -> saved.length() > 0, 5000));
		// Only the end of the decoded text is checked: this station's id and type 1.
		assertTrue(read(android.graphics.BitmapFactory.decodeFile(saved.getPath())).endsWith("stationId=" + AppCache.getUser().getStationId() + "&type=1"));
	}

	@Test
	public void photoCameraHandsBackTheClippedPicture() {
		AppFlow.stationLogin("13800002105");
		Activity camera = AppFlow.start(PhotoCameraActivity.class, new Intent()); // 更换头像 / the parcel photo
		assertTrue(AppFlow.texts(camera).contains("更换头像"));
		// A camera frame has to be delivered before the capture button can produce a picture.
		AppFlow.cameraFrame(camera);
		AppFlow.click(camera, R.id.parceL_camera);
		Activity clip = AppFlow.next(camera);
		assertEquals(PhotoClipOneActivity.class, clip.getClass());
		AppFlow.clickText(clip, "确定");
		// The clip screen's result is handed back to the camera screen, which then shows its
		// preview layout.
		AppFlow.returnResult(camera, clip);
		assertEquals(View.VISIBLE, camera.findViewById(R.id.parcel_image_layout).getVisibility());
		AppFlow.click(camera, R.id.parceL_camera_sure);
		assertTrue(camera.isFinishing());
		// The camera returns the clipped picture's path in the "file" extra of its result.
		File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("file"));
		android.graphics.Bitmap square = android.graphics.BitmapFactory.decodeFile(photo.getPath());
		// The clipped picture must be square.
		assertEquals(square.getWidth(), square.getHeight());
	}

	/** The text of the QR code in the picture. */
	private static String read(android.graphics.Bitmap b) throws Exception {
		// The pixels are copied row by row into an ARGB array, the form that RGBLuminanceSource
		// reads.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
				new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
		try {
			// PURE_BARCODE tells the reader the image holds only an unrotated code, which suits
			// pictures the app draws itself.
			return new com.google.zxing.qrcode.QRCodeReader().decode(image, Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
		} catch (com.google.zxing.NotFoundException e) {
			// A missing code becomes an AssertionError that names the picture's size, so the test
			// reports a failure instead of an error.
			throw new AssertionError("no QR code in the " + b.getWidth() + "x" + b.getHeight() + " picture");
		}
	}
}
