/*
 * Tests two station settings flows. The first opens a waybill account for a courier company on the
 * management screen. The second sets per-province sending prices for a company that has such an
 * account. Screens are opened by intent the way the station's menu opens them, list rows are built
 * straight from each ListView's adapter, and row texts are gathered by walking the visible
 * TextViews of those rows. After each save the test reads the server's ebillAccounts and
 * sendPrices tables under its monitor. The price screen stays empty until some company's account
 * is opened, so the price test opens one first.
 */
package com.obsavio.take.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.mine.BusinessParametersActivity;

import droid.frame.activity.ActivityMgr;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J18 waybill (surface single) accounts and J17 sending prices, opened as the station's "mine" menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class SendSettingsTest {

	private final ParcelServer server = AppFlow.server();

	@Before
	public void signedOut() {
		AppFlow.signOut(); // an earlier test's user and screens stay in the app's statics
	}

	@Test
	public void aWaybillAccountIsOpenedForACompany() {
		Activity home = AppFlow.stationLogin("13800001801");
		Activity manage = AppFlow.start(SendSurfaceSingleManagementActivity.class, new Intent(home, SendSurfaceSingleManagementActivity.class));
		// Tab 1 lists the companies that can still be opened; tab 0 lists the opened ones and is
		// empty for a new station.
		ListView canOpen = list(manage, 1);
		// Waits for the company list to load; at least ten companies are expected.
		assertTrue(AppFlow.waitFor(() -> canOpen.getAdapter().getCount() >= 10, 5000));
		assertTrue(texts(canOpen).contains("顺丰速运"));
		assertEquals(0, list(manage, 0).getAdapter().getCount());

		// The setup button on the first openable row opens the setup screen for that company.
		row(canOpen, 0).findViewById(R.id.instant_account_setup).performClick();
		Activity setup = AppFlow.next(manage);
		assertEquals(SendSurfaceSingleManagementSetupActivity.class, setup.getClass());
		assertTrue(AppFlow.texts(setup).containsAll(List.of("面单号开通", "顺丰速运", "面子面单密码：")));
		AppFlow.click(setup, R.id.instant_account_setup);
		// The account is checked before the password, so each click shows the next missing field's
		// message.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		((EditText) setup.findViewById(R.id.customer_number)).setText("SF-7001");
		AppFlow.click(setup, R.id.instant_account_setup);
		assertEquals("请输入电子面单密码", ShadowToast.getTextOfLatestToast());
		((EditText) setup.findViewById(R.id.customer_id)).setText("pw7001");
		AppFlow.click(setup, R.id.instant_account_setup);
		assertTrue(AppFlow.waitFor(setup::isFinishing, 5000));
		assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
		// The account field customer_number is stored as customerName, and the password field
		// customer_id as customerPwd.
		Map<String, Object> account = accounts("13800001801").get(0);
		synchronized (server) {
			assertEquals("SF-7001", account.get("customerName"));
			assertEquals("pw7001", account.get("customerPwd"));
			// The company id is stored as a string, so the server's id is compared through
			// toString.
			assertEquals(server.find("expressCompanies", "name", "顺丰速运").get("id").toString(), account.get("expressCompanyId"));
		}

		Activity again = AppFlow.start(SendSurfaceSingleManagementActivity.class, new Intent(home, SendSurfaceSingleManagementActivity.class));
		ListView opened = list(again, 0);
		// Reopened, the opened tab holds exactly the new account.
		assertTrue(AppFlow.waitFor(() -> opened.getAdapter().getCount() == 1, 5000));
		// Its row shows the company, a placeholder and a usage count of 0 as its first three
		// texts.
		assertEquals(List.of("顺丰速运", "暂无数据", "累计使用：0"), texts(opened).subList(0, 3));
		// The opened company leaves the openable tab, which now holds 9 rows.
		assertTrue(AppFlow.waitFor(() -> list(again, 1).getAdapter().getCount() == 9, 5000));
		assertFalse(texts(list(again, 1)).contains("顺丰速运"));

		// The detail screen opens with no extras and still shows its title.
		Activity detail = AppFlow.start(SendSurfaceSingleManagementDetailActivity.class, new Intent(again, SendSurfaceSingleManagementDetailActivity.class));
		assertTrue(AppFlow.texts(detail).contains("面单详情"));
	}

	@Test
	public void sendingPricesAreSetPerProvinceForAnOpenedCompany() {
		Activity home = AppFlow.stationLogin("13800001701");
		Activity params = AppFlow.start(BusinessParametersActivity.class, new Intent(home, BusinessParametersActivity.class));
		AppFlow.click(params, R.id.user_price_setting_tv);
		Activity empty = AppFlow.follow(params, 5000);
		assertEquals(SendPriceSettingActivity.class, empty.getClass());
		// A new station has no company with an account, so the empty view is shown.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.express_empty).getVisibility());
		AppFlow.click(empty, R.id.add_express_company1); // no company yet: open a waybill account first
		Activity manage = AppFlow.next(empty);
		// Going on to the management screen finishes the empty price screen.
		assertTrue(empty.isFinishing());
		ActivityMgr.remove(empty); // destroyed, as the system does with a finished screen
		ListView canOpen = list(manage, 1);
		assertTrue(AppFlow.waitFor(() -> canOpen.getAdapter().getCount() >= 10, 5000));
		// Row 2 is the company the setup screen then names; its account is opened with a short
		// password.
		row(canOpen, 2).findViewById(R.id.instant_account_setup).performClick();
		Activity setup = AppFlow.next(manage);
		assertTrue(AppFlow.texts(setup).contains("中通快递"));
		((EditText) setup.findViewById(R.id.customer_number)).setText("ZT-7001");
		((EditText) setup.findViewById(R.id.customer_id)).setText("pw");
		AppFlow.click(setup, R.id.instant_account_setup);
		assertTrue(AppFlow.waitFor(setup::isFinishing, 5000));
		// Returns to the parameters screen, which stays below the management screen.
		AppFlow.back(manage);

		AppFlow.click(params, R.id.user_price_setting_tv);
		Activity prices = AppFlow.follow(params, 5000);
		assertEquals(SendPriceSettingActivity.class, prices.getClass());
		ListView companies = prices.findViewById(R.id.listview);
		// With one account opened, the list holds that company and its plan-setting label.
		assertEquals(List.of("中通快递", "设置价格方案"), texts(companies));
		row(companies, 0).findViewById(R.id.setting_status).performClick();
		Activity company = AppFlow.follow(prices, 5000);
		assertEquals(SendCompanyPriceSettingActivity.class, company.getClass());
		// None of the 34 provinces has a price yet.
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(company).contains("尚有34个省份未设置价格"), 5000));
		assertTrue(AppFlow.texts(company).contains("中通快递价格设置"));
		AppFlow.click(company, R.id.save);
		// Saving with no province picked is refused with a toast.
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());

		ListView plans = company.findViewById(R.id.listview);
		// Each plan row opens the province chooser, which hands the picked names back as its
		// result.
		row(plans, 0).findViewById(R.id.select_province).performClick();
		Activity provinces = AppFlow.next(company);
		ListView names = provinces.findViewById(R.id.listview);
		assertTrue(AppFlow.waitFor(() -> names.getAdapter().getCount() >= 34, 5000));
		row(names, 0).findViewById(R.id.province_cb).performClick(); // 北京
		row(names, 8).findViewById(R.id.province_cb).performClick(); // 上海
		AppFlow.click(provinces, R.id.save);
		// The names are joined with a separator after each one, the last included.
		assertEquals("北京、上海、", shadowOf(provinces).getResultIntent().getStringExtra("result"));
		// Delivers the chooser's result to the company screen, as the system would on return.
		AppFlow.returnResult(company, provinces);
		// Two provinces picked: 34 − 2 = 32 still have no price.
		assertTrue(AppFlow.texts(company).contains("尚有32个省份未设置价格"));
		// row makes a fresh plan view from the adapter, so values typed into it count only through
		// the listeners the adapter attached.
		View plan = row(plans, 0);
		assertTrue(AppFlow.texts(company).contains("已选择2个省份"));
		AppFlow.click(company, R.id.save);
		// With provinces chosen, the first-weight price is the next field checked.
		assertEquals("请设置首重价格", ShadowToast.getTextOfLatestToast());
		((EditText) plan.findViewById(R.id.weight)).setText("2");
		((EditText) plan.findViewById(R.id.first_weight_price)).setText("0.123");
		// The price input keeps at most two decimals, so 0.123 becomes 0.12.
		assertEquals("0.12", ((EditText) plan.findViewById(R.id.first_weight_price)).getText().toString());
		((EditText) plan.findViewById(R.id.first_weight_price)).setText("12");
		((EditText) plan.findViewById(R.id.continued_heavy_price)).setText("5");
		AppFlow.click(company, R.id.save);
		assertTrue(AppFlow.waitFor(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			Object station = server.find("users", "phone", "13800001701").get("stationId");
			List<Map<String, Object>> saved = server.table("sendPrices").stream().filter(p -> station.equals(p.get("stationId"))).collect(Collectors.toList());
			assertEquals(1, saved.size());
			// The stored destination has no trailing separator, unlike the chooser's result.
			assertEquals("北京、上海", saved.get(0).get("destination"));
			// simpleWeight holds the first weight, simplePrice the first-weight price and
			// followPrice the continued price, stored as numbers.
			assertEquals(2, saved.get(0).get("simpleWeight"));
			assertEquals(12.0, saved.get(0).get("simplePrice"));
			assertEquals(5.0, saved.get(0).get("followPrice"));
			assertEquals(server.find("expressCompanies", "name", "中通快递").get("id").toString(), saved.get(0).get("expressCompanyId"));
		}

		// The sending company chooser opens with its title and next button.
		Activity chooser = AppFlow.start(SendSelecterExpressCompanyActivity.class, new Intent(home, SendSelecterExpressCompanyActivity.class));
		assertTrue(AppFlow.texts(chooser).containsAll(List.of("选择快递公司", "下一步")));
	}

	/** The list of the management screen's tab (0 opened, 1 can be opened). */
	static ListView list(Activity manage, int tab) {
		// A tab's fragment carries tab + 1 as its type argument, so tab 0 is type 1 and tab 1 is
		// type 2.
		List<Fragment> fragments = ((FragmentActivity) manage).getSupportFragmentManager().getFragments();
		for (Fragment f : fragments) {
			if (f.getArguments() != null && f.getArguments().getInt("type") == tab + 1) return f.getView().findViewById(R.id.listview);
		}
		throw new AssertionError("no tab " + tab);
	}

	/** A row of the list as its adapter makes it (with its listeners). */
	static View row(ListView list, int position) {
		// Headers are skipped by offsetting the position, and each call builds a new row view
		// because there is no convertView to reuse.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** The texts of all the list's rows. */
	static List<String> texts(ListView list) {
		android.widget.FrameLayout all = new android.widget.FrameLayout(list.getContext());
		// Row count is the adapter's count minus headers and footers. For 12 items, 1 header and 1
		// footer it adds 10 rows, each built by row and parented to a throwaway layout.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) all.addView(row(list, i));
		List<String> out = new java.util.ArrayList<>();
		collect(all, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden view hides its whole subtree, so nothing below an INVISIBLE or GONE view is
		// collected.
		if (v.getVisibility() != View.VISIBLE) return;
		// Any TextView counts, buttons and edit fields included, as long as its text is not empty;
		// texts come in depth-first order.
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	List<Map<String, Object>> accounts(String phone) {
		synchronized (server) {
			Object station = server.find("users", "phone", phone).get("stationId");
			// Accounts belong to the station, not the user, so rows are matched on the user's
			// stationId.
			return server.table("ebillAccounts").stream().filter(a -> station.equals(a.get("stationId"))).collect(Collectors.toList());
		}
	}
}
