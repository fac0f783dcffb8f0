/*
 * Robolectric tests of the area chooser. The first test picks a province, a city and a district
 * from its three grids and checks that the names and ids come back as an AddressBean. The second
 * checks that a one-city province goes straight to its districts and that a tap outside cancels.
 * pick finds a grid item by its shown name and clicks it.
 */
package com.app.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.app.city.util.AddressBean;
import com.app.city.util.CityUtils;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J49: the area chooser, opened as the app opens it for a result, hands back province, city and district. */
@RunWith(RobolectricTestRunner.class)
public class AreaChooseTest {

	@Test
	public void choosingProvinceThenCityThenDistrictReturnsTheArea() {
		Activity chooser = AppFlow.start(AreaChooseActivity.class, new Intent());
		// Opening the city grid before choosing a province is refused.
		AppFlow.click(chooser, R.id.choose_city_layout); // no province yet
		AppFlow.idle(0);
		// The toast uses a custom view, so its text is read from the toast_content TextView.
		assertEquals("请选择省份", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString());
		AppFlow.click(chooser, R.id.choose_province_layout);
		pick(chooser, R.id.choose_area_gridview_ag, "安徽");
		// Choosing a province fills the city grid with that province's cities.
		assertTrue(AppFlow.texts(chooser).contains("合肥市"));
		pick(chooser, R.id.choose_area_gridview_city, "芜湖市");
		pick(chooser, R.id.choose_area_gridview_aera, "镜湖区");
		// Picking the district finishes the chooser with a result.
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		AddressBean area = (AddressBean) shadowOf(chooser).getResultIntent().getSerializableExtra("item");
		assertEquals("安徽 芜湖市 镜湖区", area.getProvince() + " " + area.getCity() + " " + area.getDistrict());
		// The ids are expected to be 340000, 340200 and 340202.
		assertEquals("340000/340200/340202", area.getProvinceId() + "/" + area.getCityId() + "/" + area.getDistrictId());
	}

	@Test
	public void aProvinceOfOneCityGoesStraightToItsDistricts() {
		Activity chooser = AppFlow.start(AreaChooseActivity.class, new Intent());
		AppFlow.click(chooser, R.id.choose_province_layout);
		pick(chooser, R.id.choose_area_gridview_ag, "北京");
		// For a one-city province the city grid is not shown, and the district grid appears under
		// "市辖区".
		assertFalse(chooser.findViewById(R.id.choose_area_gridview_city).getVisibility() == View.VISIBLE);
		assertTrue(AppFlow.texts(chooser).contains("市辖区"));
		pick(chooser, R.id.choose_area_gridview_aera, "朝阳区");
		AddressBean area = (AddressBean) shadowOf(chooser).getResultIntent().getSerializableExtra("item");
		// Choosing 朝阳区 under 北京 must return 110105 as the district id.
		assertEquals("110105", area.getDistrictId());
		// a tap outside the chooser closes it without an area
		Activity other = AppFlow.start(AreaChooseActivity.class, new Intent());
		// The tap goes to the full-screen outer layout, which ends the chooser with
		// RESULT_CANCELED.
		AppFlow.click(other, R.id.choose_area_all_layout);
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
	}

	/** Taps the grid's item that shows this name. */
	private static void pick(Activity chooser, int grid, String name) {
		// Grid items are read through the adapter, so items that are not yet on screen are found
		// as well.
		GridView g = chooser.findViewById(grid);
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			Object item = g.getAdapter().getItem(i);
			// Area items show their name; other items are compared by String.valueOf.
			String shown = item instanceof CityUtils.Area ? ((CityUtils.Area) item).getName() : String.valueOf(item);
			if (name.equals(shown)) {
				// A fresh item view is built for the click, and the idle call lets the click's
				// work run before the next step.
				g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
				AppFlow.idle(0);
				return;
			}
		}
		// A missing name fails the test.
		throw new AssertionError("no " + name + " in the grid");
	}
}
