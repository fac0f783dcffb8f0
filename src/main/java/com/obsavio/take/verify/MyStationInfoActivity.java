/*
 * Shows the signed-in station's details and its location on a Baidu map. onCreate reads the type
 * extra and lets the base setup run findViewById, which builds the views for either the own-info
 * layout (type 0) or the under-review layout. It then requests the station detail, and the reply
 * arrives in handleMessage as message 1258. That reply fills the text views, level badge and map
 * marker, plus a StationOpenInfoBean cached in AppCache. The complete-info button opens
 * RegVerifyActivity2, and the detail it returns refreshes that cached bean.
 */
package com.obsavio.take.verify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.take.model.StationDetailBean;
import com.obsavio.take.model.StationOpenInfoBean;

import droid.frame.ui.utils.Utils;

public class MyStationInfoActivity extends BaseActivity2 implements View.OnClickListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ScrollView mScrollView;
    private TextView mStoreNameTV;
    private TextView mStoreKeeperNameTV;
    private TextView mStorePhoneTV;
    private TextView mStoreLocationTV;
    private TextView mStoreDetailLocationTV;
    /**
     * Read from the launching intent's "type" extra. 0 selects the own-info title and spacing; any
     * other value selects the under-review title with a support-phone action.
     */
    private int type;
    /**
     * HTML template for the level line: the label is white and the level name, filled into %1$s,
     * is green.
     */
    String levelNameStr = "<font color=#FFFFFF>驿站级别：</font><font color=#1BBD8C>%1$s</font>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because findViewById branches on it. mMapView is assigned only
        // through findViewById and is used three lines below, so that setup has already run inside
        // super.onCreate.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        // The response is delivered later as message 1258 to handleMessage, which also closes the
        // loading dialog.
        AppHttp.getInstance().stationDetailData();
        // Passes the saved state on to the Baidu MapView, which has its own lifecycle.
        mMapView.onCreate(getContext(), savedInstanceState);

    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_station_info);
        super.findViewById();
        // Own-info mode uses 16dp margins around the top block and hides the tips text.
        if (type == 0) {
            getAppTitle().setCommonTitle("我的驿站信息");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.top_LL).getLayoutParams();
            layoutParams.topMargin = Utils.dpToPx(16, getResources());
            layoutParams.bottomMargin = Utils.dpToPx(16, getResources());
            findViewById(R.id.top_LL).setLayoutParams(layoutParams);
            findViewById(R.id.tips_tv).setVisibility(View.GONE);
        } else {
            // Under-review mode turns the right title action into a "contact support" link with an
            // icon; tapping it opens the phone dialog.
            getAppTitle().setCommonTitle("审核中");
            findViewById(R.id.title_right_switcher).setVisibility(View.VISIBLE);
            findViewById(R.id.tips_tv).setVisibility(View.VISIBLE);
            TextView mSeivesTV = (TextView) findViewById(R.id.title_right_text);
            Drawable drawable = getResources().getDrawable(R.drawable.seives);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSeivesTV.setCompoundDrawables(drawable, null, null, null);
            mSeivesTV.setCompoundDrawablePadding(Utils.dpToPx(10, getResources()));
            mSeivesTV.setText("联系客服");
            mSeivesTV.setTextColor(getResources().getColor(R.color.app_font_blue));
            mSeivesTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogMgr.showPhoneDialog(MyStationInfoActivity.this.getContext(),null);
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.top_LL).getLayoutParams();
            layoutParams.topMargin = Utils.dpToPx(8, getResources());
            layoutParams.bottomMargin = Utils.dpToPx(8, getResources());
            findViewById(R.id.top_LL).setLayoutParams(layoutParams);
        }
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mStoreNameTV = (TextView) findViewById(R.id.store_name_tv);
        mStoreKeeperNameTV = (TextView) findViewById(R.id.storekeeper_name_tv);
        mStorePhoneTV = (TextView) findViewById(R.id.store_phone_tv);
        mStoreLocationTV = (TextView) findViewById(R.id.store_location_tv);
        mStoreDetailLocationTV = (TextView) findViewById(R.id.store_detail_location_tv);


        ((Button) findViewById(R.id.compelete_more_info_bt)).setOnClickListener(this);  // 完善信息
        ((Button) findViewById(R.id.home)).setOnClickListener(this);  // 返回首页
        // initMapView must run before any map use. updateTitleView shows the cached level until
        // fresh detail arrives.
        initMapView();
        updateTitleView();
    }

    /**
     * Picks the label and icon from the cached user's level. Strictly between 10 and 20 is
     * standard, above 20 is professional, and everything else is entry level, so 15 gives standard
     * while 10 and 20 both give entry.
     */
    private void updateTitleView() {
        UserBean user = AppCache.getUser();
        TextView station_level_tv = (TextView) findViewById(R.id.station_level_tv);
        ImageView level_iv = (ImageView) findViewById(R.id.level_iv);
        if (user.getLevel() > 10 && user.getLevel() < 20) {
            station_level_tv.setText(Html.fromHtml(String.format(levelNameStr, "标准级驿站")));
            level_iv.setImageResource(R.drawable.myinfo_bz_icon);
        } else if (user.getLevel() > 20) {
            station_level_tv.setText(Html.fromHtml(String.format(levelNameStr, "专业级驿站")));
            level_iv.setImageResource(R.drawable.myinfo_zy_icon);
        } else {
            station_level_tv.setText(Html.fromHtml(String.format(levelNameStr, "入门级驿站")));
            level_iv.setImageResource(R.drawable.myinfo_rm_icon);
        }
    }


    /**
     * Changes no view. It copies community, service time, area, WeChat id and photo paths from the
     * detail into a new StationOpenInfoBean and stores it in AppCache, replacing the earlier one.
     */
    private void setBottomButtonVisibility(StationDetailBean stationDetail) {
        StationOpenInfoBean model = new StationOpenInfoBean();
        model.setStationHousingEstateName(stationDetail.getCommunity());
        model.setStationOpenTime(stationDetail.getServiceTime());
        model.setStationAreaNum(stationDetail.getArea());
        model.setStationWXNum(stationDetail.getWeixin());
        String stationImgs = stationDetail.getStationPics();
        if (isNotEmpty(stationImgs)) {
            // stationPics is expected as an array-like string: first the inside photo, then,
            // if present, the outside one. For example, ["a.jpg","b.jpg"] gives "a.jpg" and
            // "b.jpg" after brackets and quotes are stripped.
            String[] images = stationImgs.split(",");
            String inImage = images[0].replace("[", "").replace("]", "").replace("\"", "");
            model.setStationInImagePath(inImage);
            // The outside photo is optional; with a single entry only the inside path is set.
            if (images.length > 1) {
                String outImage = images[1].replace("[", "").replace("]", "").replace("\"", "");
                model.setStationOutImagePath(outImage);
            }
        }
        AppCache.setStationOpenInfoBean(model);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1258:
                // Dismissed before parsing, so the dialog closes whether or not the result is an
                // error.
                cancelLoadingDialog();
                final ReqResult result = JSON.parser(msg.obj, StationDetailBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(result)) {
                            StationDetailBean stationDetail = (StationDetailBean) result.getResult();
                            if (stationDetail != null) {
                                // The fresh level is written into the cached user first, so that
                                // updateTitleView reads the new value.
                                AppCache.getUser().setLevel(stationDetail.getLevel());
                                updateTitleView();
                                mStoreNameTV.setText(stationDetail.getName());
                                mStoreKeeperNameTV.setText(stationDetail.getAdmin());
                                mStorePhoneTV.setText(stationDetail.getPhone());
                                mStoreLocationTV.setText(stationDetail.getCity());
                                mStoreDetailLocationTV.setText(stationDetail.getAddress());
                                addMarkToMap(new LatLng(stationDetail.getLatitude(), stationDetail.getLongitude()));
                                setBottomButtonVisibility(stationDetail);
                            }
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                break;
            default:
                return super.handleMessage(msg);
        }
        // Returns false after handling 1258; other codes go to the base handler.
        return false;
    }

    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 设置为普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        //去掉地图左下角比例尺
        mMapView.showScaleControl(false);
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            // 触摸地图时禁止外层ScrollView拦截事件，抬起后恢复
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the map, so panning and zooming still work.
                return false;
            }
        });
    }

    private void addMarkToMap(LatLng stationPoint) {
        BitmapDescriptor canvas = BitmapDescriptorFactory
                .fromResource(R.drawable.info_map_icon);

        // Each call adds another marker overlay; earlier ones remain until onDestroy clears the
        // map.
        MarkerOptions markerOptions = new MarkerOptions().position(stationPoint).icon(canvas)
                .zIndex(9).draggable(true);
        mMapView.getMap().addOverlay(markerOptions);
        // Centres the map on the station at zoom level 17, with an animation.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(stationPoint, 17);
        mMapView.getMap().animateMapStatus(u);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compelete_more_info_bt:
                // Request code 101 is matched in onActivityResult to read the returned detail.
                startActivityForResult(new Intent(getContext(), RegVerifyActivity2.class), 101);
                break;
            case R.id.home:
                AppLogic.gotoMainActivity(getContext());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 101 is handled here, reading the StationDetailBean from
        // the "result" extra; anything else goes to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            StationDetailBean stationDetail = (StationDetailBean) data.getSerializableExtra("result");
            setBottomButtonVisibility(stationDetail);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Overlays are cleared before the MapView is destroyed, and both happen before
        // super.onDestroy.
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
