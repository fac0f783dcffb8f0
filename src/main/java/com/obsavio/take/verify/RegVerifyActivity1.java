/*
 * Collects a station's name, owner, phone, area and street address, plus a map coordinate, and
 * submits them. On start it requests the existing station detail over AppHttp and starts a Baidu
 * location fix. Those answers, and the submit reply, come back through handleMessage as codes
 * 1258, 400 and 1256. The form values live in a StationOpenInfoBean shared through AppCache: it is
 * restored when views are built, updated when the area picker returns, saved as a draft in
 * finish() and cleared after a successful submit. The marker position, set by the location fix and
 * moved by panning the map, supplies the submitted latitude and longitude.
 */
package com.obsavio.take.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.city.AreaChooseActivity;
import com.app.city.util.AddressBean;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.BaseActivityWithScroll;
import com.obsavio.take.model.StationDetailBean;
import com.obsavio.take.model.StationOpenInfoBean;

import droid.frame.utils.Android;

/**
 * 新用户注册 -- 店铺信息
 */
public class RegVerifyActivity1 extends BaseActivityWithScroll implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Working copy of the form. After findViewById it is never null, since a new bean is created
     * and cached when AppCache holds none. The 1258 handler replaces it with one built from the
     * server detail.
     */
    private StationOpenInfoBean stationBean = null;

    private EditText mStoreName;
    private EditText mStoreOwner;
    private EditText mStorePhone;
    private TextView mStoreAddress;
    private EditText mStoreAddressDetails;
    private Button mSubmit;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScrollHeight(50);
        showLoadingDialog(null);
        // The reply arrives in handleMessage as code 1258, which cancels the loading dialog and
        // fills the form from the server record.
        AppHttp.getInstance().stationDetailData();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.reg_verify1);
        super.findViewById();
        getAppTitle().setCommonTitle("填写信息");

        mScrollView = (ScrollView) findViewById(R.id.content_layout);
        mStoreName = (EditText) findViewById(R.id.store_name);
        mStoreOwner = (EditText) findViewById(R.id.store_owner);
        mStorePhone = (EditText) findViewById(R.id.store_phone);
        mStoreAddress = (TextView) findViewById(R.id.store_address);
        mStoreAddressDetails = (EditText) findViewById(R.id.store_address_details);
        mSubmit = (Button) findViewById(R.id.submit);

        findViewById(R.id.store_address_LL).setOnClickListener(this);
        mStoreAddress.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // Reusing the cached bean restores a draft that finish() saved on an earlier visit.
        stationBean = AppCache.getStationOpenInfoBean();
        if (stationBean == null) {
            stationBean = new StationOpenInfoBean();
            AppCache.setStationOpenInfoBean(stationBean);
        }
        // Submit starts styled as disabled. The watcher below only recolours its background, so
        // onClick still checks every field itself.
        setButtonEnableStyle(mSubmit, false);
        // updateView runs before the watchers are attached, so filling in cached values here does
        // not fire the watcher.
        updateView(stationBean);
        mStoreName.addTextChangedListener(watcher);
        mStoreOwner.addTextChangedListener(watcher);
        mStorePhone.addTextChangedListener(watcher);
        mStoreAddress.addTextChangedListener(watcher);
        mStoreAddressDetails.addTextChangedListener(watcher);

        // initMapView assigns mBaiduMap and mMapView, which addMarkToMap uses when the location
        // result arrives.
        initMapView();
        showLoadingDialog("正在定位");
        // The fix is delivered to handleMessage as code 400.
        Intents.startBaiduLocation(getContext(), null);
    }

    /**
     * Only non-empty bean values are written, so a blank bean field leaves whatever the view
     * already shows instead of clearing it.
     */
    private void updateView(StationOpenInfoBean bean) {
        if (isNotEmpty(bean.getStationName())) {
            mStoreName.setText(bean.getStationName());
        }
        if (isNotEmpty(bean.getStationPersonName())) {
            mStoreOwner.setText(bean.getStationPersonName());
        }
        if (isNotEmpty(bean.getStationPhone())) {
            mStorePhone.setText(bean.getStationPhone());
        }
        if (isNotEmpty(bean.getStationArea())) {
            mStoreAddress.setText(bean.getStationArea());
        }
        if (isNotEmpty(bean.getStationAddressDetail())) {
            mStoreAddressDetails.setText(bean.getStationAddressDetail());
        }
    }

    /**
     * Coordinate to submit. It stays null until a location fix arrives, then follows the map
     * centre each time a map gesture finishes.
     */
    private LatLng mLatLng = null;
    private boolean isFirst = true;

    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        mBaiduMap.setMyLocationEnabled(true);
        // keep the scroll view from stealing touch events while the map is dragged
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down on the map, the ScrollView is told not to intercept, so
                // drags pan the map instead of scrolling the form. ACTION_UP hands scrolling back,
                // and returning false leaves the event for the map itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Status callbacks reach onMapStatusChangeFinish, which moves the marker to the map
        // centre.
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Both the row and its text open the area picker, whose result returns to
            // onActivityResult under request code 103.
            case R.id.store_address_LL:
            case R.id.store_address:
                intent = new Intent();
                intent.setClass(getContext(), AreaChooseActivity.class);
                startActivityForResult(intent, 103);
                break;
            case R.id.submit:
                // Fields are checked in screen order and only the first empty one is reported. The
                // coordinate check then refuses a submit made before any location fix.
                if (isEmpty(mStoreName.getText())) {
                    showToast("请输入店铺名称");
                    return;
                } else if (isEmpty(mStoreOwner.getText())) {
                    showToast("请输入负责人姓名");
                    return;
                } else if (isEmpty(mStorePhone.getText())) {
                    showToast("请输入手机号码");
                    return;
                } else if (isEmpty(mStoreAddress.getText())) {
                    showToast("请输入所在城市区");
                    return;
                } else if (isEmpty(mStoreAddressDetails.getText())) {
                    showToast("请输入详细地址");
                    return;
                } else if (mLatLng == null) {
                    showToast("获取店面坐标失败");
                    return;
                }
                // area text is "province city district"
                String[] strs = mStoreAddress.getText().toString().split(" ");
                // For example, "Province City District" splits into three parts sent as province,
                // city and district. Text with fewer than three space-separated parts returns
                // without a message, and any parts beyond the third are ignored.
                if (strs == null || strs.length < 3) {
                    return;
                }
                showLoadingDialog(null);
                // Latitude and longitude are sent as decimal strings built by string
                // concatenation, and the reply arrives as code 1256.
                AppHttp.getInstance().submitStationInfoData(mStoreName.getText().toString(), mStoreOwner.getText().toString(), mStorePhone.getText().toString(),
                        strs[0], strs[1], strs[2], mStoreAddressDetails.getText().toString(), mLatLng.latitude + "", mLatLng.longitude + "");
                break;
            default:
                break;
        }
    }

    /**
     * Shared by all five fields. Submit's background takes the app_font_green colour only when
     * every field has text, and app_font_white2 otherwise.
     */
    private TextWatcherExt watcher = new TextWatcherExt() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (isNotEmpty(mStoreName.getText().toString())
                    && isNotEmpty(mStoreOwner.getText().toString())
                    && isNotEmpty(mStorePhone.getText().toString())
                    && isNotEmpty(mStoreAddress.getText().toString())
                    && isNotEmpty(mStoreAddressDetails.getText().toString())) {
                mSubmit.setBackgroundColor(getResources().getColor(R.color.app_font_green));
            } else {
                mSubmit.setBackgroundColor(getResources().getColor(R.color.app_font_white2));
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // station info submitted
            case 1256:
                cancelLoadingDialog();
                final ReqResult rs = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(rs)) {
                            // Clearing isFinish before finish() stops the override from writing
                            // the submitted values back into AppCache, so the cache emptied on the
                            // next line stays empty.
                            isFinish = false;
                            showToast("提交成功");
                            AppCache.setStationOpenInfoBean(null);
                            Intent intent = new Intent(getContext(), MyStationInfoActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            RegVerifyActivity1.this.finish();
                        } else {
                            showToast(rs.getMessage());
                        }
                    }
                });
                // Only this case returns true; 1258 returns false, and 400 breaks out to return
                // false.
                return true;
            // station detail loaded
            case 1258:
                cancelLoadingDialog();
                final ReqResult result = JSON.parser(msg.obj, StationDetailBean.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(result)) {

                            StationDetailBean bean = (StationDetailBean) result.getResult();
                            if (bean != null) {
                                // A fresh bean replaces the current one, so any cached draft is
                                // overwritten by the server record whenever this reply succeeds
                                // with a body.
                                stationBean = new StationOpenInfoBean();
                                stationBean.setStationName(bean.getName());
                                stationBean.setStationPersonName(bean.getAdmin());
                                stationBean.setStationArea(bean.getCity());
                                stationBean.setStationAddressDetail(bean.getAddress());
                                stationBean.setStationPhone(bean.getPhone());
                                stationBean.setLat(bean.getLatitude());
                                stationBean.setLng(bean.getLongitude());
                                stationBean.setStationHousingEstateName(bean.getCommunity());
                                stationBean.setStationOpenTime(bean.getServiceTime());
                                stationBean.setStationAreaNum(bean.getArea());
                                stationBean.setStationWXNum(bean.getWeixin());
                                // The station level from the detail is also stored on the cached
                                // user.
                                AppCache.getUser().setLevel(bean.getLevel());
                                AppCache.setStationOpenInfoBean(stationBean);
                                // The watchers are attached by now, so filling the fields here
                                // also updates the submit colour.
                                updateView(stationBean);
                            }
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                return false;
            // Baidu location result
            case 400:
                cancelLoadingDialog();
                BDLocation location = (BDLocation) msg.obj;
                if (location == null) {
                    showToast("定位失败");
                } else {
                    // The first fix places the marker and centres the map at zoom 17. Later map
                    // gestures change mLatLng through onMapStatusChangeFinish.
                    mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    addMarkToMap(mLatLng);
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            AddressBean info = (AddressBean) data.getSerializableExtra("item");
            // Province, city and district are joined with single spaces, the same format the
            // submit handler splits back into three parts. The bean is cached at once, so the
            // choice is kept even if finish() does not save.
            stationBean.setStationArea(info.getProvince() + " " + info.getCity() + " " + info.getDistrict());
            AppCache.setStationOpenInfoBean(stationBean);
            mStoreAddress.setText(info.getProvince() + " " + info.getCity() + " " + info.getDistrict());
        } else {
            // Any other request code, or a pick that did not return RESULT_OK, goes to the base
            // class.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * True by default, so leaving the screen saves a draft. It is set false only after a
     * successful submit.
     */
    private boolean isFinish = true;

    //点击返回数据自动保存
    @Override
    public void finish() {
        // Copies the visible field values into the bean and caches it, so reopening the screen
        // restores them through findViewById.
        if (isFinish) {
            stationBean.setStationName(mStoreName.getText().toString());
            stationBean.setStationPersonName(mStoreOwner.getText().toString());
            stationBean.setStationPhone(mStorePhone.getText().toString());
            stationBean.setStationArea(mStoreAddress.getText().toString());
            stationBean.setStationAddressDetail(mStoreAddressDetails.getText().toString());

            // Coordinates are saved only once known; otherwise the bean keeps the lat/lng it
            // already had.
            if (mLatLng != null) {
                stationBean.setLat(mLatLng.latitude);
                stationBean.setLng(mLatLng.longitude);
            }

            AppCache.setStationOpenInfoBean(stationBean);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        // The MapView needs these lifecycle calls forwarded from the activity's own callbacks.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        Android.hideSoftInput(getContext());
        // Removes the marker and overlays and turns off the my-location layer. It then destroys
        // the MapView and drops the reference so later null checks skip it.
        if (mMarker != null)
            mMarker.remove();
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    private Marker mMarker = null;

    private void addMarkToMap(LatLng latLng) {
        // Removing the previous marker first keeps at most one marker on the map.
        if (mMarker != null) {
            mMarker.remove();
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.info_map_icon);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap).zIndex(9).draggable(true);
        mMarker = (Marker) (mBaiduMap.addOverlay(option));
        // Animates the map to centre on the point at zoom 17, so the next status-change finish
        // reports this point as its target.
        MapStatusUpdate mapStatusUpdateHome = MapStatusUpdateFactory.newLatLngZoom(latLng, 17);
        mMapView.getMap().animateMapStatus(mapStatusUpdateHome);

    }

    /**
     * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    /**
     * 地图状态改变开始
     *
     * @param mapStatus 地图状态改变开始时的地图状态
     * @param i         地图状态改变的原因
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * 地图状态变化中
     *
     * @param mapStatus 当前地图状态
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * 地图状态改变结束
     *
     * @param mapStatus 地图状态改变结束后的地图状态
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Before any fix there is no marker, so panning changes nothing. After that, whatever
        // point sits at the map centre when a gesture ends becomes the coordinate to submit, and
        // the marker moves there.
        if (mMarker != null) {
            mLatLng = mapStatus.target;
            mMarker.setPosition(mapStatus.target);
        }
    }
}
