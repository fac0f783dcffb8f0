/*
 * Lets the user pick a province, then a city, then a district, and hands the choice back to the
 * calling screen. Provinces come from four fixed name/code tables, each shown in its own grid.
 * Choosing a province asks CityUtils for its cities, and the city and district lists come back
 * through mCityHandler, which fills or refreshes the lower grids. Three labels hold each level's
 * name as text and its id as tag. The district tap reads all three labels to build an AddressBean
 * result.
 */
package com.app.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.city.util.AddressBean;
import com.app.city.util.CityUtils;
import com.obsavio.station.R;

import droid.frame.utils.android.Alert;

import java.util.ArrayList;

/**
 * 地址选择，用于省市区联动选择
 */
public class AreaChooseActivity extends Activity implements View.OnClickListener {

	// 地址信息相关
	private CityUtils mCityUtils;
	/**
	 * Created on the first district-list message and refreshed in place afterwards; the click
	 * listeners read its mArr by position, so it must hold what the district grid shows.
	 */
	private AreaAdapter mAreaAdapter;
	/**
	 * Same lifecycle as mAreaAdapter, but for cities; the city listener and setCityTv index its
	 * mArr by the tapped position.
	 */
	private AreaAdapter mCityAdapter;

	// 地址选择器
	private LinearLayout mAllLayout;
	/**
	 * Selected province, city and district: the text is the shown name, the tag is the id later
	 * copied into the result, and empty text means that level is not chosen yet.
	 */
	private TextView mAddressTv1;
	private TextView mAddressTv2;
	private TextView mAddressTv3;

	private LinearLayout mProvinceLayout;
	private ImageView mProvinceArrow;
	private LinearLayout mProvinceGridLayout;// 省不采用动态生成的listview，而是直接写死的组件
	private GridView mGridViewAG;// 安徽 - 广西
	private GridView mGridViewHK;// 河北 - 江西
	private GridView mGridViewLS;// 辽宁 - 四川
	private GridView mGridViewTZ;// 天津 - 浙江

	private LinearLayout mCityLayout;
	private ImageView mCityArrow;
	private GridView mGridViewCity;

	private LinearLayout mAreaLayout;
	private ImageView mAreaArrow;
	private GridView mGridViewArea;

	// 地区选择的静态数组
	private final String ARR_AG[][] = { { "安徽", "340000" }, { "北京", "110000" },
			{ "重庆", "500000" }, { "福建", "350000" }, { "甘肃", "620000" },
			{ "广东", "440000" }, { "广西", "450000" } };
	/**
	 * Like the first table, each row is {display name, province code}, and the row index equals
	 * the grid position because CityAdapter is built over the same array.
	 */
	private final String ARR_HK[][] = { { "河北", "130000" }, { "河南", "410000" },
			{ "黑龙江", "230000" }, { "湖北", "420000" }, { "湖南", "430000" },
			{ "吉林", "220000" }, { "江苏", "320000" }, { "江西", "360000" } };
	private final String ARR_LS[][] = { { "辽宁", "210000" }, { "内蒙", "150000" },
			{ "宁夏", "640000" }, { "山东", "370000" }, { "山西", "140000" },
			{ "陕西", "610000" }, { "上海", "310000" }, { "四川", "510000" } };
	private final String ARR_TZ[][] = { { "天津", "120000" }, { "云南", "530000" },
			{ "浙江", "330000" } };

	/**
	 * Entry point for the city and district lists: the first list of each kind creates the
	 * adapter, and later lists replace its data, so the grid keeps one adapter.
	 */
	private Handler mCityHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// A what of 2 carries the cities of a province and 3 carries the districts of a city;
			// msg.obj is cast to the list the adapter takes, and other codes are ignored.
			switch (msg.what) {
			case 2:// 城市数据
				if (mCityAdapter == null) {
					mCityAdapter = new AreaAdapter(AreaChooseActivity.this,
							(ArrayList) msg.obj);
					mGridViewCity.setAdapter(mCityAdapter);
				} else {
					mCityAdapter.notifyDataSetChanged((ArrayList) msg.obj);
				}
				// Showing the city grid also handles the one-city case, which can chain straight
				// into loading districts.
				showCityLayout();
				break;
			case 3:// 地区数据
				if (mAreaAdapter == null) {
					mAreaAdapter = new AreaAdapter(AreaChooseActivity.this,
							(ArrayList) msg.obj);
					mGridViewArea.setAdapter(mAreaAdapter);
				} else {
					mAreaAdapter.notifyDataSetChanged((ArrayList) msg.obj);
				}
				showAreaLayout();
				break;
			}
			// Returning false lets the Handler's own handleMessage run too, which by default does
			// nothing.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_city_choose);

		// CityUtils is given this handler, so the city and district lists it produces reach the
		// screen only through the cases above.
		mCityUtils = new CityUtils(this, mCityHandler);

		// 所有的选择器
		mAllLayout = (LinearLayout) findViewById(R.id.choose_area_all_layout);
		// Tapping the outer layout closes the picker without returning a choice.
		mAllLayout.setOnClickListener(this);

		mAddressTv1 = (TextView) findViewById(R.id.choose_area_lable1);
		mAddressTv2 = (TextView) findViewById(R.id.choose_area_lable2);
		mAddressTv3 = (TextView) findViewById(R.id.choose_area_lable3);

		// 省份选择器
		mProvinceLayout = (LinearLayout) findViewById(R.id.choose_province_layout);
		mProvinceLayout.setOnClickListener(this);
		mProvinceArrow = (ImageView) findViewById(R.id.choose_province_arrow);

		// 城市选择器
		mCityLayout = (LinearLayout) findViewById(R.id.choose_city_layout);
		mCityLayout.setOnClickListener(this);
		mCityArrow = (ImageView) findViewById(R.id.choose_city_arrow);

		// 地区选择器
		mAreaLayout = (LinearLayout) findViewById(R.id.choose_area_layout);
		mAreaLayout.setOnClickListener(this);
		mAreaArrow = (ImageView) findViewById(R.id.choose_area_arrow);

		// 各种Grid配置
		mProvinceGridLayout = (LinearLayout) findViewById(R.id.choose_province_gridview_layout);
		mGridViewAG = (GridView) findViewById(R.id.choose_area_gridview_ag);
		// The tapped position indexes ARR_AG directly: cities are requested for the code, the
		// province grid closes, and label 1 takes the name and code.
		mGridViewAG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 初始化城市
				mCityUtils.initCities(ARR_AG[position][1]);
				// 关掉省份选择GridView
				closeProvinceLayout();
				// 给省份赋值
				setProvinceTv(ARR_AG[position][0], ARR_AG[position][1]);
			}
		});
		mGridViewHK = (GridView) findViewById(R.id.choose_area_gridview_hk);
		mGridViewHK.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 初始化城市
				mCityUtils.initCities(ARR_HK[position][1]);
				// 关掉省份选择GridView
				closeProvinceLayout();
				// 给省份赋值
				setProvinceTv(ARR_HK[position][0], ARR_HK[position][1]);
			}
		});
		mGridViewLS = (GridView) findViewById(R.id.choose_area_gridview_ls);
		mGridViewLS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 初始化城市
				mCityUtils.initCities(ARR_LS[position][1]);
				// 关掉省份选择GridView
				closeProvinceLayout();
				// 给省份赋值
				setProvinceTv(ARR_LS[position][0], ARR_LS[position][1]);
			}
		});
		mGridViewTZ = (GridView) findViewById(R.id.choose_area_gridview_tz);
		// Example: tapping 浙江 at position 2 requests cities for 330000, then sets label 1 to 浙江
		// with tag 330000 and clears the city and district text.
		mGridViewTZ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 初始化城市
				mCityUtils.initCities(ARR_TZ[position][1]);
				// 关掉省份选择GridView
				closeProvinceLayout();
				// 给省份赋值
				setProvinceTv(ARR_TZ[position][0], ARR_TZ[position][1]);
			}
		});
		mGridViewCity = (GridView) findViewById(R.id.choose_area_gridview_city);
		// Districts are requested with the id of the city at the tapped position in the adapter's
		// list, and the same position then fills label 2.
		mGridViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 关掉城市选择GridView
				closeCityLayout();
				// 初始化地区
				mCityUtils.initDistricts(mCityAdapter.mArr.get(position).getId());
				// 给城市赋值
				setCityTv(position);
			}
		});
		mGridViewArea = (GridView) findViewById(R.id.choose_area_gridview_aera);
		// Final step: the district sets label 3, and the picker returns all three levels and
		// closes.
		mGridViewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 关掉地区选择GridView
				closeAreaLayout();
				// 给地区赋值
				mAddressTv3.setText(mAreaAdapter.mArr.get(position).getName());
				mAddressTv3.setTag(mAreaAdapter.mArr.get(position).getId());
				
				// All three tags are read here. The district grid only opens once a city is
				// chosen, and the city grid only once a province is, so setProvinceTv, setCityTv
				// and the line above have set them.
				Intent intent = new Intent();
				AddressBean bean = new AddressBean();
				bean.setProvince(mAddressTv1.getText().toString());
				bean.setCity(mAddressTv2.getText().toString());
				bean.setDistrict(mAddressTv3.getText().toString());
				
				bean.setProvinceId(mAddressTv1.getTag().toString());
				bean.setCityId(mAddressTv2.getTag().toString());
				bean.setDistrictId(mAddressTv3.getTag().toString());
				
				// The caller gets the bean under the extra key "item" together with RESULT_OK.
				intent.putExtra("item", bean);
				setResult(Activity.RESULT_OK, intent);
				
				finish();
			}
		});

		// 把数据适配器放入GridView
		mGridViewAG.setAdapter(new CityAdapter(this, ARR_AG));
		// Each grid's adapter wraps the same array its listener indexes, so positions and table
		// rows line up.
		mGridViewHK.setAdapter(new CityAdapter(this, ARR_HK));
		mGridViewLS.setAdapter(new CityAdapter(this, ARR_LS));
		mGridViewTZ.setAdapter(new CityAdapter(this, ARR_TZ));
	}

	/**
	 * Clearing the city and district text makes onClick refuse the district grid until a new city
	 * is picked; their old tags are overwritten before any result is built.
	 */
	private void setProvinceTv(String text, String id) {
		mAddressTv1.setText(text);
		mAddressTv1.setTag(id);
		mAddressTv2.setText(null);
		mAddressTv3.setText(null);
	}

	/**
	 * Clearing the district text forces a new district tap, which sets label 3's tag before the
	 * result is read.
	 */
	private void setCityTv(int position) {
		mAddressTv2.setText(mCityAdapter.mArr.get(position).getName());
		mAddressTv2.setTag(mCityAdapter.mArr.get(position).getId());
		mAddressTv3.setText(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The province grid can always be opened, and only one grid is open at a time.
		if (id == R.id.choose_province_layout) {// 用户点击了省份
			showProvinceLayout();
			closeAreaLayout();
			closeCityLayout();
		} else if (id == R.id.choose_city_layout) {// 用户点击了城市
			// The city grid needs a chosen province; otherwise a toast asks for one.
			if (TextUtils.isEmpty(mAddressTv1.getText().toString())) {
				Alert.toast("请选择省份");
			} else {
				closeProvinceLayout();
				closeAreaLayout();
				showCityLayout();
			}
		} else if (id == R.id.choose_area_layout) {// 用户点击了地区
			// The district grid needs a chosen city; otherwise a toast asks for one.
			if (TextUtils.isEmpty(mAddressTv2.getText().toString())) {
				Alert.toast("请选择城市");
			} else {
				closeProvinceLayout();
				closeCityLayout();
				showAreaLayout();
			}
		} else if (id == R.id.choose_area_all_layout) {// 点击外层布局，关闭选择
			// Finishing without setResult leaves the result at the default RESULT_CANCELED.
			finish();
		}
	}

	/**
	 * Each close/show pair toggles one grid's visibility and swaps its arrow between the down and
	 * up images.
	 */
	private void closeProvinceLayout() {
		mProvinceGridLayout.setVisibility(View.GONE);
		mProvinceArrow.setImageResource(R.drawable.arrow_down_2);
	}

	private void showProvinceLayout() {
		mProvinceGridLayout.setVisibility(View.VISIBLE);
		mProvinceArrow.setImageResource(com.shouhuobao.ui.R.drawable.arrow_up_2);
	}

	private void closeCityLayout() {
		mGridViewCity.setVisibility(View.GONE);
		mCityArrow.setImageResource(R.drawable.arrow_down_2);
	}

	private void showCityLayout() {
		mGridViewCity.setVisibility(View.VISIBLE);
		mCityArrow.setImageResource(com.shouhuobao.ui.R.drawable.arrow_up_2);

		// 如果当前省份只有一个城市，则直接选中并加载地区
		if (mCityAdapter.getCount() == 1) {
			closeCityLayout();
			
			// 初始化地区
			mCityUtils.initDistricts(mCityAdapter.mArr.get(0).getId());
			// 给城市赋值
			setCityTv(0);
		}
	}

	private void closeAreaLayout() {
		mGridViewArea.setVisibility(View.GONE);
		mAreaArrow.setImageResource(R.drawable.arrow_down_2);
	}

	private void showAreaLayout() {
		mGridViewArea.setVisibility(View.VISIBLE);
		mAreaArrow.setImageResource(com.shouhuobao.ui.R.drawable.arrow_up_2);
	}
}
