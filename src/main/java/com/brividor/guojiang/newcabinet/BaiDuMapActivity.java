/*
 * Shows a Baidu map with a biking route from the device's current position to a destination passed
 * in the intent. onCreate reads the destination and marker flags, shows a loading dialog and
 * starts the location service with message code 1274. handleMessage receives the fix under that
 * code and, when it has a non-empty city, routeplanToNavi fits the map to both points and issues a
 * biking search. The route listener draws the first returned line through MyBikingRouteOverlay,
 * whose end marker depends on taskType and type. The activity forwards its lifecycle calls to the
 * map view.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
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
import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.obsavio.station.R;

public class BaiDuMapActivity extends BaseActivity2 implements View.OnClickListener {
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * lat/lon are the destination that is framed and routed to. gdLat/gdLon are a second pair that
     * is only handed to the navigation dialog. A missing extra leaves the value at 0.
     */
    private double lat = 0, lon = 0,gdLat = 0,gdLon = 0;
    private RoutePlanSearch mSearch;

    private PlanNode sNode = null;
    private PlanNode eNode = null;
    /**
     * taskType and type only choose the route's end marker.
     */
    private int taskType;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        taskType = getIntent().getIntExtra("taskType", 0);;
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        gdLat = getIntent().getDoubleExtra("gdLat", 0);
        gdLon = getIntent().getDoubleExtra("gdLon", 0);
        // The default is the field's own value, which is still 0 at this point.
        type = getIntent().getIntExtra("type",type);
        super.onCreate(savedInstanceState);
        showLoadingDialog("正在定位");
        Intent intent = new Intent();
        intent.setClass(getContext(), BaiduLocationService.class);
        // The same code, 1274, is the case that handleMessage handles, where the fix arrives as a
        // BDLocation in msg.obj.
        intent.putExtra("msgId", 1274);
        startService(intent);
    }


    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_baidu_map);
        super.findViewById();
        getAppTitle().setCommonTitle("地图");

        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        findViewById(R.id.navigation_tv).setOnClickListener(this);
        findViewById(R.id.close_tv).setOnClickListener(this);

        mBaiduMap = mMapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false); //缩放控件
        mMapView.showScaleControl(false); //比例尺控件
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1274: {
                cancelLoadingDialog();
                // A null location, or one whose city is empty, is reported as a failed fix. Only a
                // fix with a city goes on to route planning, on the UI thread.
                final BDLocation loc = (BDLocation) msg.obj;
                runOnUiThread(new Runnable() {
                    public void run() {
                    if (loc == null) {
                    cancelLoadingDialog();
                    showToast("定位失败");
                } else {
                        String city = loc.getCity();
                        if (isNotEmpty(city)) {
                            routeplanToNavi(loc);
                        } else {
                            showToast("定位失败");
                        }
                    }
                    }
                });
                // Returning true consumes message 1274; every other code goes to the base handler.
                return true;
            } default: {
                return super.handleMessage(msg);
            }
        }
    }

    /**
     * Only bikingSearch is ever issued from this screen, so only the biking callback has a body.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
        }

        public void onGetIndoorRouteResult(IndoorRouteResult result) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            // 获取骑行路线规划结果
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast("抱歉，未找到结果");
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有歧义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Only the first route line is drawn. The overlay places the start and end markers
                // chosen in MyBikingRouteOverlay and zooms the map to the route's span.
                BikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }

        }

    };

    private void routeplanToNavi(BDLocation location) {
        // Clears any route drawn for an earlier fix before the new one is added.
        mBaiduMap.clear();
        // The corners take the per-axis max and min of the two points, so the bounds hold both.
        // For example, a fix at (30.2, 120.1) and a target at (30.3, 120.0) give corners (30.3,
        // 120.1) and (30.2, 120.0).
        LatLng pt1 = new LatLng(Math.max(location.getLatitude(), lat), Math.max(location.getLongitude(), lon));
        LatLng pt2 = new LatLng(Math.min(location.getLatitude(), lat), Math.min(location.getLongitude(), lon));
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        b.include(pt1).include(pt2);
        LatLngBounds bounds = b.build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));

        // The route starts at the device fix and ends at the destination from the intent.
        sNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        eNode = PlanNode.withLocation(new LatLng(lat, lon));

        if (sNode != null && eNode != null) {
            mSearch.bikingSearch((new BikingRoutePlanOption())
                    .from(sNode)
                    .to(eNode));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.navigation_tv:
                DialogMgr.showSelectMapToNavigation(getContext(), findViewById(R.id.navigation_tv), lat, lon,gdLat,gdLon);
                break;
            case R.id.close_tv:
                finish();
                break;
        }
    }

    /**
     * Overlay that swaps in this app's marker images and swallows clicks on route nodes.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {
        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
                return BitmapDescriptorFactory.fromResource(R.drawable.map_me);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            // The send icon is used only for a same-city task with type 1. A missing type extra
            // leaves type at 0, so that case always gets the take icon.
            if(Const.CourierTaskStatus.sameCityTask == taskType && type == 1){
                return BitmapDescriptorFactory.fromResource(R.drawable.map_send_icon);
            }else {
                return BitmapDescriptorFactory.fromResource(R.drawable.map_take_icon);
            }
        }

        @Override
        public Integer getLineColor() {
            return super.getLineColor();
        }

        @Override
        public boolean onRouteNodeClick(int i) {

            // Returning true marks node clicks as handled, so tapping a node does nothing further.
            return true;
        }

    }

    @Override
    protected void onResume() {
        // The TextureMapView is given the activity's resume, pause, save-state and destroy calls
        // so that it can manage its own rendering state.
        super.onResume();
        // 重要！
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 重要！
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The route search is released and the overlays are cleared before the map view is
        // destroyed, and the map view is destroyed before super.onDestroy().
        if (mSearch != null) {
        mSearch.destroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
