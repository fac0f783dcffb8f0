package com.obsavio.take.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brividor.guojiang.app.AppCache;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J21 the station's "mine" tab and its settings, J22 staff: from the station home's third tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private final ParcelServer server = AppFlow.server();

	@Before
	public void signedOut() {
		droid.frame.activity.ActivityMgr.finishAll(); // the screens of an earlier test
		AppCache.setUser(null);
	}

	@Test
	public void mineTabDownloadsTheStationsMaterialAndSavesTheCharges() {
		Activity home = AppFlow.stationLogin("13800002101");
		// the express companies the station takes in, with its pickup price (the home's 配置)
		AppFlow.click(home, R.id.station_configuration);
		Activity prices = AppFlow.next(home);
		assertEquals(PriceManageActivity.class, prices.getClass());
		ListView companies = prices.findViewById(R.id.listview);
		assertTrue(AppFlow.waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() > 1, 5000));
		View first = companies.getAdapter().getView(0, null, companies);
		first.findViewById(R.id.express_selector_cb).performClick();
		first.findViewById(R.id.price_add).performClick();
		AppFlow.click(prices, R.id.seven);
		assertTrue(AppFlow.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			java.util.List<Map<String, Object>> taken = new java.util.ArrayList<>();
			for (Map<String, Object> t : server.table("takePrices")) if (AppCache.getUser().getStationId().equals(t.get("stationId"))) taken.add(t);
			assertEquals(1, taken.size());
			assertEquals(0.1, (Double) taken.get(0).get("simplePriceD"), 1e-9);
		}

		AppFlow.click(home, R.id.main_tab_3);
		AppFlow.click(home, R.id.supplies_download);
		Activity down = AppFlow.next(home);
		assertEquals(StationShopInfoDownActivity.class, down.getClass());
		assertTrue(AppFlow.texts(down).contains("用户微信扫码取货牌"));
		ListView list = down.findViewById(R.id.listview);
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.down_tv).performClick();
		Object stationId = AppCache.getUser().getStationId();
		File saved = new File(Environment.getExternalStorageDirectory(), "take/qrcode-" + stationId + "-2.png");
		assertTrue(AppFlow.waitFor(() -> saved.length() > 0, 5000));
		synchronized (server) {
			assertNotNull(server.find("files", "name", saved.getName()));
		}

		AppFlow.click(home, R.id.setting);
		assertEquals(StationSettingActivity.class, AppFlow.next(home).getClass());

		// the charges: from the settings screen to the paid page, saved on the server
		Activity settings = AppFlow.start(MySettingsActivity.class, new Intent());
		AppFlow.click(settings, R.id.take_whether_charges);
		assertTrue(AppFlow.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000));
		Activity charges = AppFlow.next(settings);
		assertEquals(TakeWhetherChargesActivity.class, charges.getClass());
		AppFlow.click(charges, R.id.paid_take_tv);
		AppFlow.click(charges, R.id.small_bag_bt2);
		AppFlow.click(charges, R.id.sure_tv);
		assertTrue(AppFlow.waitFor(() -> "收费设置成功，具体收费功能即将上线，敬请期待！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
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
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(staff).contains("当前共1名员工"), 5000));
		AppFlow.clickText(staff, "新增员工");
		Activity add = AppFlow.next(staff);
		AppFlow.click(add, R.id.submit_TV);
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.name)).setText("小李");
		((EditText) add.findViewById(R.id.phone)).setText("13800002201"); // the owner's own phone
		AppFlow.click(add, R.id.submit_TV);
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
			member = server.table("users").stream().filter(u -> "13800002202".equals(u.get("phone"))).findFirst().get();
			assertEquals(AppCache.getUser().getStationId(), member.get("stationId"));
			assertEquals("88888888", member.get("password"));
		}
		StaffManagementDetailActivity detail = AppFlow.start(StaffManagementDetailActivity.class,
				new Intent().putExtra("status", 0).putExtra("userId", (Integer) member.get("id")));
		detail.data(1); // 冻结, as the operation menu does
		assertTrue(AppFlow.waitFor(() -> "冻结成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			assertEquals(1, member.get("staffStatus"));
		}
	}
}
