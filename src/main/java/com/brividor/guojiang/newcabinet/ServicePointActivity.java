/*
 * Lists the service points a courier collects parcels from and leads into collection at each.
 * Creation starts a Baidu location request, and a BDLocation arriving as message 400 is handed to
 * the adapter and triggers the cabinet fetch. A CabinetBean reply under message 500 then fills the
 * list and the summary header; pull-to-refresh repeats the fetch. Tapping a cabinet opens its
 * parcel list directly. Tapping a station first needs a scanned code, which onActivityResult sends
 * to stationGetId. A station id string arriving as message 510 opens the station parcel list only
 * if it equals the tapped item's id, and clickItem carries the tapped item across this round trip.
 */
package com.brividor.guojiang.newcabinet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.cabinet.CabinetParcelsListActivity;
import com.brividor.guojiang.cabinet.adapter.ServicePointAdapter;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CabinetBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.station.StationParcelListActivity;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class ServicePointActivity extends BaseActivity2 {

    private SListView mListView;
    private ServicePointAdapter mAdapter;
    private TextView mHeadTV;
    private BDLocation mBdLocation;
    /**
     * Item last tapped; it is set before the scan starts and read in checkStationId to verify the
     * scanned station.
     */
    private CabinetBean.StationCabubetBean clickItem;
    /**
     * Header format: %1$d takes the station count and %2$d the parcel count, both in red; e.g. 3
     * and 12 give 当前3个驿站，共12个包裹待揽收 once the HTML tags are applied.
     */
    private String tipsStr = "<font color=#4a4a4a>当前</font><font color=#D0021B>%1$d</font><font color=#4a4a4a>个驿站，共</font><font color=#D0021B>%2$d</font><font color=#4a4a4a>个包裹待揽收</font>";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intents.startBaiduLocation(getContext(), null);
    }

    @Override
    public void findViewById() {
        setContentView(R.layout.cabinet_main);
        super.findViewById();
        getAppTitle().setCommonTitle("接收任务");
        mListView = (SListView) findViewById(R.id.listview);
        mHeadTV = (TextView) findViewById(R.id.head_sum_tv);
        mHeadTV.setText("暂无揽收任务");
        mAdapter = new ServicePointAdapter(null, getContext(), mListView);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CabinetBean.StationCabubetBean item = mAdapter.getItem(position);
                clickItem = item;
                // The item is cached before branching, for stations and cabinets alike.
                AppCache.setCabinetOrStation(item);
                // Stations go to the scanner with the custom action under request code 101;
                // cabinets open their parcel list at once with the item as extra.
                if (item.isStation()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AppCaptureActivity.class);
                    intent.setAction("guojiang_for_station_parcels");
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CabinetParcelsListActivity.class);
                    intent.putExtra("item", item);
                    startActivity(intent);
                }
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getCabinetData();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 400:
                // The location is stored and passed to the adapter before the fetch;
                // pull-to-refresh fetches without waiting for it.
                mBdLocation = (BDLocation) msg.obj;
                mAdapter.setmBdLocation(mBdLocation);
                getCabinetData();
                break;
            case 500:
                // The refresh spinner and loading dialog are stopped first, so they end whatever
                // the outcome.
                onRefreshComplete();
                cancelLoadingDialog();
                final ReqResult result = JSON.parser(msg.obj, CabinetBean.class);
                if (checkLoginStatus(result)) {
                    showToast("刷新成功");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CabinetBean bean = (CabinetBean) result.getResult();
                            if (bean != null) {
                                mAdapter.setItems(bean.getItems(), true);
                                // If either count is zero the header shows the empty text, even
                                // when the list itself received items.
                                if (bean.getParcelCount() == 0 || bean.getStationCount() == 0) {
                                    mHeadTV.setText("暂无揽收任务");
                                } else {
                                    mHeadTV.setText(Html.fromHtml(String.format(tipsStr, ((CabinetBean) result.getResult()).getStationCount(), ((CabinetBean) result.getResult()).getParcelCount())));
                                }
                            } else {
                                showToast("暂无数据");
                            }
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                // Returns true here and for 510, unlike case 400, which breaks and falls to return
                // false.
                return true;
            case 510:
                cancelLoadingDialog();
                final ReqResult result1 = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(result1)) {
                    checkStationId((String) result1.getResult());
                } else {
                    showToast(result1.getMessage());
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
        return false;
    }

    private void checkStationId(String stationId) {
        // Ids are compared as strings: an item id of 57 matches only a result of "57", and a null
        // result counts as invalid.
        if (stationId != null && stationId.equals(clickItem.getId() + "")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), StationParcelListActivity.class);
            startActivity(intent);
            // The arrival call carries the tapped station's sender phone and is made after the
            // list activity is started.
            AppHttp.getInstance().stationCourierArrive(clickItem.getSenderPhone());
        } else {
            showToast("驿站编码无效");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a scan that did not return RESULT_OK, go to the base class.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String stationCode = data.getStringExtra("result");
            // the scanned code may be a URL; keep only its last path segment
            if (stationCode.indexOf("/") != -1) {
                // For example a/b/S100 becomes S100; a code without a slash is sent unchanged.
                stationCode = stationCode.substring(stationCode.lastIndexOf("/") + 1);
            }
            showLoadingDialog(null);
            AppHttp.getInstance().stationGetId(stationCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requests all cabinets for the cached user's id, so AppCache.getUser() must be non-null when
     * the location or a refresh triggers this.
     */
    private void getCabinetData() {
        int uid = AppCache.getUser().getId();
        AppHttp.getInstance().cabinetGetAlls(uid);
    }
}
