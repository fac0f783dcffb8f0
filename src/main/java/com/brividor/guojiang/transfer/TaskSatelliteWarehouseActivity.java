/*
 * Shows a courier's satellite-warehouse screen: a map with the courier's position, the handover
 * point and a biking route between them, plus the handover time window. onCreate starts the
 * location service with message id 1346, and handleMessage receives the fix, stores the courier's
 * coordinates and requests the warehouse info. Replies arriving as messages 1350 and 1352 store
 * infoBean and the warehouse coordinates, then call addMarkToMap, which frames both points, builds
 * the distance marker view and starts a biking search. The route listener then draws the overlay,
 * whose start marker is the view addMarkToMap inflated.
 */
package com.brividor.guojiang.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.TransferInfoBean;
import com.brividor.guojiang.model.TransferTodayParcelBean;
import com.brividor.guojiang.newcabinet.BikingRouteOverlay;
import com.brividor.guojiang.newcabinet.TaskCaptureActivity;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.utils.lang.Str;

/**
 * 卫星仓管理
 */
public class TaskSatelliteWarehouseActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * The map view, map and route search are created in findViewById/initMapView and released in
     * onDestroy.
     */
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private RoutePlanSearch mSearch = null;
    /**
     * Start (courier) and end (warehouse) nodes of the biking search, rebuilt on each addMarkToMap
     * call.
     */
    private PlanNode sNode = null;
    private PlanNode eNode = null;

    private TextView mJunctionPointTimeTV;

    /**
     * Inflated in addMarkToMap before the biking search starts, so it is already set when the
     * overlay's getStartMarker reads it.
     */
    private View mMyLocationMarkerView = null;
    private TransferInfoBean infoBean = null;
    /**
     * Zero means the coordinate is not known yet, and addMarkToMap draws nothing while any of
     * these four is zero or negative.
     */
    private double transferLat = 0;
    private double transferLon = 0;
    private double myLat = 0;
    private double myLon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loading dialog stays open until handleMessage gets the location reply under the same
        // id 1346.
        showLoadingDialog("正在定位");
        Intent it = new Intent();
        it.setClass(getContext(), BaiduLocationService.class);
        it.putExtra("msgId", 1346);
        startService(it);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Forwards the saved state to the map view as well as the activity.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void findViewById() {
        // The layout must be set before super.findViewById and the lookups below, or they find no
        // views.
        setContentView(R.layout.task_satellite_warehouse);
        super.findViewById();

        getAppTitle().setCommonTitle("卫星仓管理");

        mJunctionPointTimeTV = (TextView) findViewById(R.id.junction_point_time_tv);

        findViewById(R.id.modify_junction_point_btn).setOnClickListener(this);
        findViewById(R.id.scan_courier_qrcode_btn).setOnClickListener(this);
        findViewById(R.id.today_send_parcel_btn).setOnClickListener(this);

        initMapView();

        // init route plan
        mSearch = RoutePlanSearch.newInstance();
        // The route search is created here so addMarkToMap can run searches and the listener can
        // draw their results.
        mSearch.setOnGetRoutePlanResultListener(listener);
    }

    private void initMapView() {
        mMapView = (TextureMapView)findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        // Hides any ImageView or ZoomControls children the map view adds itself, beyond the zoom
        // and scale controls turned off above.
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Starts at zoom level 15 until addMarkToMap fits the map to both points.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(update);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_junction_point_btn:
                // The current text of the time field is passed to the dialog as the starting
                // value.
                DialogMgr.courierSelectTransferTime(this, findViewById(R.id.today_send_parcel_btn), mJunctionPointTimeTV.getText().toString());
                break;
            case R.id.scan_courier_qrcode_btn: {
                Intent intent = new Intent(getContext(), TaskCaptureActivity.class);
                intent.setAction("扫描火箭侠二维码");
                // Request code 9994 is matched in onActivityResult to read the scanned code.
                startActivityForResult(intent, 9994);
                break;
            }
            case R.id.today_send_parcel_btn: {
                startActivity(TransferTodayParcelListActivity.class);
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1346:
                //定位结果
                cancelLoadingDialog();

                // The location object is captured by the Runnable below, and a null object is
                // reported as a failed fix.
                BDLocation loc = (BDLocation) msg.obj;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (loc == null) {
                            showToast("定位失败");
                        } else {
                            String city = loc.getCity();
                            // A fix with an empty city is treated as failed, and the coordinates
                            // are then left at zero.
                            if (isNotEmpty(city)) {
                                myLat = loc.getLatitude();
                                myLon = loc.getLongitude();


                                showLoadingDialog("正在查询卫星仓");
                                AppHttp.getInstance().courierSatelliteWareInfo();
                            } else {
                                showToast("定位失败");
                            }
                        }
                    }
                });

                // Returns false for this id, unlike the other handled cases, which return true.
                return false;
            case 1348: {
                cancelLoadingDialog();
                ReqResult response = JSON.parser(msg.obj, TransferTodayParcelBean.class);
                if (checkLoginStatus(response)) {
                    TransferTodayParcelBean transferTodayParcelBean = (TransferTodayParcelBean) response.getResult();
                    // A null result, a null parcel list and an empty list all give the same "no
                    // parcels" toast.
                    if (transferTodayParcelBean == null || transferTodayParcelBean.getParcelDtos() == null || transferTodayParcelBean.getParcelDtos().size() <= 0) {
                        showToast("该火箭侠暂无包裹！");
                    } else {
                        Intent intent = new Intent(this, ParcelHandoverDetailsListActivity.class);
                        // The whole parsed bean goes to the detail list under the extra key
                        // "item".
                        intent.putExtra("item", transferTodayParcelBean);
                        startActivity(intent);
                    }
                } else {
                    showToast(response.getMessage());
                }
                return true;
            }
            case 1350: {
                cancelLoadingDialog();
                ReqResult response = JSON.parser(msg.obj, TransferInfoBean.class);
                if (checkLoginStatus(response)) {
                    // Stored in the field because finishSelectTime later needs its id to send a
                    // time change.
                    infoBean = (TransferInfoBean) response.getResult();
                    if (infoBean != null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                transferLat = infoBean.getBdLatitude();
                                transferLon = infoBean.getBdLongitude();

                                // If the location failed, myLat and myLon are still zero and
                                // addMarkToMap returns without drawing.
                                addMarkToMap(transferLat, transferLon, myLat, myLon);

                                ((TextView) findViewById(R.id.junction_point_tv)).setText(infoBean.getWareHouseName() + "-包裹交接点");
                                ((TextView) findViewById(R.id.junction_point_postal_tv)).setText(infoBean.getAddress());

                                // The time window is only updated when both start and end are
                                // non-empty, so the old text stays otherwise.
                                if (isNotEmpty(infoBean.getTransStart())
                                        && isNotEmpty(infoBean.getTransEnd())) {
                                    mJunctionPointTimeTV.setText(infoBean.getTransStart() + "-" + infoBean.getTransEnd());
                                }
                            }
                        });
                    } else {
                        showToast("服务器数据异常");
                    }
                } else {
                    showToast(response.getMessage());
                }
                return true;
            }
            case 1352: {
                cancelLoadingDialog();
                ReqResult response = JSON.parser(msg.obj, TransferInfoBean.class);
                if (checkLoginStatus(response)) {
                    // Same handling as message 1350 except that the warehouse name and address
                    // labels are not refreshed.
                    infoBean = (TransferInfoBean) response.getResult();
                    if (infoBean != null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                transferLat = infoBean.getBdLatitude();
                                transferLon = infoBean.getBdLongitude();

                                if (isNotEmpty(infoBean.getTransStart())
                                        && isNotEmpty(infoBean.getTransEnd())) {
                                    mJunctionPointTimeTV.setText(infoBean.getTransStart() + "-" + infoBean.getTransEnd());
                                }
                                addMarkToMap(transferLat, transferLon, myLat, myLon);
                            }
                        });
                    } else {
                        showToast("服务器数据异常");
                    }
                } else {
                    showToast(response.getMessage());
                }
                return true;
            }
        }
        return super.handleMessage(msg);
    }

    private void addMarkToMap(double transferLat, double transferLon, double myLat, double myLon) {
        // Only positive coordinates pass, so a zero left by a failed fix or missing server data
        // skips all drawing.
        if (transferLat <= 0 || transferLon <= 0 || myLat <= 0 || myLon <= 0) {
            return;
        }

        // Clears earlier markers and routes so repeated replies do not stack overlays on the map.
        mMapView.getMap().clear();

        sNode = PlanNode.withLocation(new LatLng(myLat, myLon));
        eNode = PlanNode.withLocation(new LatLng(transferLat, transferLon));

        // The corners take the larger and smaller value of each axis, so the bounds hold both
        // points whatever their order; for warehouse (30.5, 114.3) and courier (30.6, 114.2),
        // northeast is (30.6, 114.3) and southwest is (30.5, 114.2).
        LatLng northeast = new LatLng(Math.max(transferLat, myLat), Math.max(transferLon, myLon));
        LatLng southwest = new LatLng(Math.min(transferLat, myLat), Math.min(transferLon, myLon));

        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));

        LatLng lat1 = new LatLng(transferLat, transferLon);
        LatLng lat2 = new LatLng(myLat, myLon);
        // DistanceUtil gives metres; the value is formatted and then parsed back into a double
        // before it is compared and shown.
        double distance = Double.parseDouble(Str.formatDoubleData(DistanceUtil.getDistance(lat1, lat2)));
        mMyLocationMarkerView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_task_rocket_man_tip, null, false);
        // Within 100 metres the marker shows the "in position" text; beyond that it shows the
        // remaining distance in metres.
        if (distance <= 100) {
            ((TextView) mMyLocationMarkerView.findViewById(R.id.distance_tv)).setText("已就位");
        } else {
            ((TextView) mMyLocationMarkerView.findViewById(R.id.distance_tv)).setText("离仓还有" + distance + "米");
        }

        if (sNode != null && eNode != null) {
            // The result comes back asynchronously in the listener's onGetBikingRouteResult.
            mSearch.bikingSearch((new BikingRoutePlanOption()).from(sNode).to(eNode));
        }
    }

    /**
     * Expects a "start-end" string such as "09:00-10:00", sending the part before the first '-' as
     * start and the part after it as end; nothing is sent without infoBean.
     */
    public void finishSelectTime(String transferTime) {
        if (isNotEmpty(transferTime) && infoBean != null) {
            showLoadingDialog(null);
            AppHttp.getInstance().courierSatelliteWareUpdateTime(infoBean.getId(), transferTime.split("-")[0], transferTime.split("-")[1]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 9994 with RESULT_OK are handled here; all others go to the
        // base class.
        if (resultCode == RESULT_OK && 9994 == requestCode) {
            String result = data.getStringExtra("result");
            if (StringUtils.isEmpty(result)) {
                return;
            }
            // 只取扫描结果中最后一个“=”之后的内容
            int lastIndex = result.lastIndexOf("=");
            // For "a=b=XYZ" the code sent is "XYZ"; a result with no '=' is sent whole.
            if (lastIndex > -1) {
                lastIndex += 1;
                result = result.substring(lastIndex, result.length());
            }
            showLoadingDialog(null);
            AppHttp.getInstance().taskSatelliteWarehouseQRCode(result);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Draws the biking route with the distance view as the start marker and a red location icon at
     * the warehouse.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {

        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromView(mMyLocationMarkerView);
        }

        @Override
        public Integer getLineColor() {
            // The route line is drawn in a transparent colour, so only the start and end markers
            // appear.
            return getResources().getColor(com.zbar.R.color.transparent);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.transfer_location_red_icon);
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            // Returning true takes node clicks without any further action.
            return true;
        }
    }

    /**
     * Only biking results are handled, since addMarkToMap only ever issues biking searches; the
     * other callbacks do nothing.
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
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                MyBikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);

                // Only the first route line of the result is drawn.
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // Fits the map to the route, replacing the bounds that addMarkToMap set.
                overlay.zoomToSpan();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must follow the activity's resume and pause so that it renders and stops
        // rendering with it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The search is released first, then overlays are cleared, then the map view is destroyed
        // and its field cleared.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }
}
