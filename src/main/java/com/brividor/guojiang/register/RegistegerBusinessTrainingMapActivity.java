/*
 * Shows one point on a Baidu map and offers navigation to it. onCreate reads the latitude and
 * longitude extras, which default to 0 when absent. findViewById builds the layout, gets the map
 * and wires the navigation button. onCreate then centers the map on the point and drops a marker
 * there. onResume, onPause, onSaveInstanceState and onDestroy forward to the map view's own
 * lifecycle calls.
 */
package com.brividor.guojiang.register;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.obsavio.station.R;

/**
 * 地图界面
 */
public class RegistegerBusinessTrainingMapActivity extends BaseActivity2 {
	private TextureMapView mMapView = null;
	private BaiduMap mBaiduMap;
	/**
	 * Coordinates of the point stay 0 until onCreate reads the intent extras; the navigation click
	 * listener reads them again each time it fires.
	 */
	private double lat = 0;
	private double lon = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		lat = getIntent().getDoubleExtra("latitude", 0.00d);
		lon = getIntent().getDoubleExtra("longitude", 0.00d);
		super.onCreate(bundle);
		// mBaiduMap is assigned only in findViewById(), so this step relies on super.onCreate
		// having set up the views first; moving it earlier would use a null map.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(
				lat, lon));
		mBaiduMap.animateMapStatus(update);
		addMarkmap();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.register_business_training_map_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("培训地点");
		mMapView = (TextureMapView) findViewById(R.id.training_mapView);
		findViewById(R.id.training_navigation_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogMgr.showSelectMapToNavigation(getContext(),
								findViewById(R.id.training_navigation_tv),
								lat, lon, 0, 0);
					}
				});
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mBaiduMap.setMyLocationEnabled(true);
	}

	public void addMarkmap() {
		// Clears all overlays first, so calling this again leaves a single marker at the current
		// lat/lon rather than stacking markers.
		mMapView.getMap().clear();
		// 定义Lat,Lon经纬度
		LatLng point = new LatLng(lat, lon);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.register_map_icon);
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(bitmap).zIndex(9).draggable(true);
		mMapView.getMap().addOverlay(option);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		mMapView.onSaveInstanceState(bundle);
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Overlays are cleared before the map view is destroyed; the null check covers the case
		// where mBaiduMap was never assigned.
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}

}
