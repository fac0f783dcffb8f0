/*
 * Draws a cycling route for one task on a map. onCreate starts a single location request only when
 * a task bean is present. Each usable fix goes to routeplanToNavi, which clears the map, frames
 * the two endpoints and launches a biking route search on a new thread. The route listener draws
 * the first returned line with MyBikingRouteOverlay. Same-city tasks route from the task's own
 * point to its delivery point and add a marker for the device. Other tasks route from the device
 * to the task's point. The sNode and eNode fields are shared between the planning method and the
 * search thread, and the map view's lifecycle calls are forwarded from the fragment's own.
 */
package com.brividor.guojiang.passport;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.newcabinet.BikingRouteOverlay;
import com.obsavio.station.R;

import droid.frame.utils.lang.Str;

public class PassportTaskMapFragment extends BaseFragment implements BDLocationListener{

	/**
	 * Created only when a task bean arrives; it stays null otherwise, which is why onDestroy
	 * checks it before stopping.
	 */
	private LocationClient mLocClient;
	private BaiduMap mBaiduMap;
	private TextureMapView mMapView = null;
	private RoutePlanSearch mSearch;
	/**
	 * Kept in fields so the Runnable started in routeplanToNavi can read the endpoints chosen just
	 * before it.
	 */
	private PlanNode sNode = null;
	private PlanNode eNode = null;
	private ServiceTaskBean serviceTaskBean = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null){
			serviceTaskBean = (ServiceTaskBean) bundle.getSerializable("item");
			if(serviceTaskBean != null){
				mLocClient = new LocationClient(getActivityContext());
				// The listener is registered before start, so the first fix reaches
				// onReceiveLocation.
				mLocClient.registerLocationListener(this);
				LocationClientOption option = new LocationClientOption();
				option.setIsNeedAddress(true); 
				option.setOpenGps(true);
				// bd09ll is the coordinate system the map uses, so the fix, the task coordinates
				// and the markers line up; a scan span of 0 asks for a single fix rather than
				// periodic updates.
				option.setCoorType("bd09ll"); 
				option.setScanSpan(0);
				mLocClient.setLocOption(option);
				mLocClient.start();
			}
		}
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.passport_task_map);
		
		super.findViewById();
		
		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showZoomControls(false);//不显示缩放控件
		mMapView.showScaleControl(false);//不显示地图上比例尺
		mBaiduMap.setMyLocationEnabled(true);
		
		mSearch = RoutePlanSearch.newInstance();
        // listener is a field initializer, so it is already assigned by the time this runs.
        mSearch.setOnGetRoutePlanResultListener(listener);
        
        // While a gesture is in progress on the map's inner view, the parent is told not to
        // intercept touches, so a scrolling container does not steal pans. ACTION_UP releases it,
        // and returning false lets the map still handle every event.
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mMapView.getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					mMapView.getParent().requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
        	
        });
	}
	
	/**
	 * The result is not returned here: it arrives later in the route listener's
	 * onGetBikingRouteResult.
	 */
	private void routeplanToNavi(double mLatitude, double mLongitude){
		
		mBaiduMap.clear();
		
		if(Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()){
			// The route itself does not pass through the device's position, so it is marked
			// separately here.
			makeMarker(mLatitude, mLongitude);
			
			// Each corner takes the max or min of latitude and longitude independently. For
			// example, (30.1, 120.3) and (30.2, 120.1) give ne (30.2, 120.3) and sw (30.1, 120.1).
			LatLng ne = new LatLng(Math.max(serviceTaskBean.getGiveLatitude(), serviceTaskBean.getLatitude()), Math.max(serviceTaskBean.getGiveLongitude(), serviceTaskBean.getLongitude()));
			LatLng sw = new LatLng(Math.min(serviceTaskBean.getGiveLatitude(), serviceTaskBean.getLatitude()), Math.min(serviceTaskBean.getGiveLongitude(), serviceTaskBean.getLongitude()));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(ne).include(sw).build()));
			
			sNode = PlanNode.withLocation(new LatLng(serviceTaskBean.getLatitude(), serviceTaskBean.getLongitude()));
			eNode = PlanNode.withLocation(new LatLng(serviceTaskBean.getGiveLatitude(), serviceTaskBean.getGiveLongitude()));
		}
		else{
			LatLng ne = new LatLng(Math.max(mLatitude, serviceTaskBean.getLatitude()), Math.max(mLongitude, serviceTaskBean.getLongitude()));
			LatLng sw = new LatLng(Math.min(mLatitude, serviceTaskBean.getLatitude()), Math.min(mLongitude, serviceTaskBean.getLongitude()));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(ne).include(sw).build()));
			
			sNode = PlanNode.withLocation(new LatLng(mLatitude, mLongitude));	
			eNode = PlanNode.withLocation(new LatLng(serviceTaskBean.getLatitude(), serviceTaskBean.getLongitude()));
		}
		
		if (sNode == null || eNode == null) {
			return;
		}
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				mSearch.bikingSearch((new BikingRoutePlanOption())
						.from(sNode).to(eNode));
			}
		}).start();
	}
	
	/**
	 * Adds a draggable marker with the "my" icon at z-index 9 and returns it by casting the
	 * overlay that the map creates.
	 */
	public Marker makeMarker(double latitude, double longitude){
		 
		  LatLng latLng = new LatLng(latitude, longitude);
		  BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.passport_my_icon);
		  OverlayOptions options = new MarkerOptions().position(latLng).icon(bd).zIndex(9).draggable(true);
		  return (Marker) mMapView.getMap().addOverlay(options);

	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix and a fix with no city are both reported as failure; only a fix with a city
		// name starts route planning.
		if(location == null){
			showToast("定位失败");
		}else{
			if(Str.isNotEmpty(location.getCity())){
				routeplanToNavi(location.getLatitude(), location.getLongitude());
			}else{
				showToast("定位失败");
			}
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Forwarded so the map view keeps its own state along with the fragment.
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		if(mSearch != null){
        	mSearch.destroy();
        }

		if(mBaiduMap != null){
			mBaiduMap.clear();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
		mMapView.onDestroy();
		// The location client exists only when a task bean was supplied in onCreate.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		}
		

		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {

		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {

		}


		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

		}
		

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				MyBikingRouteOverlay overlay = new MyBikingRouteOverlay(
						mBaiduMap);
				// Only the first returned route line is drawn; zoomToSpan then refits the camera
				// to it, replacing the bounds set in routeplanToNavi.
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult arg0) {

		}
    };
    
    /**
     * Chooses the icons for the drawn route. Same-city routes start with the send icon and other
     * routes start with the "my" icon; every route ends with the take icon.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {

        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        
        @Override
        public BitmapDescriptor getStartMarker() {
            if (serviceTaskBean != null && Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()) {
                return BitmapDescriptorFactory.fromResource(R.drawable.passport_task_send_icon);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.passport_my_icon);
        }
        
        @Override
        public Integer getLineColor() {
            return super.getLineColor();
        }
        
        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.passport_take_icon);
        }
        
		/**
		 * Returning true marks a click on a route node as handled, and nothing else happens.
		 */
		@Override
		public boolean onRouteNodeClick(int i) {
			//选择路段
			return true;
		}
    }
}
