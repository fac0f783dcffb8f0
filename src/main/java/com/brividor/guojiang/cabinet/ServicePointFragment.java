/*
 * Home-tab list of service points, covering both stations and cabinets, for the logged-in user. A
 * Baidu location request starts in onCreate, and its callback (400) stores the location in the
 * adapter and requests the list. The reply (500) fills the adapter and the header summary. Tapping
 * a station row starts a scan whose trimmed code is sent to stationGetId. The reply (510) must
 * match the tapped row's id before the station parcel list opens. Tapping a cabinet row opens its
 * parcel list directly. clickItem ties the tap to the later scan and check.
 */
package com.brividor.guojiang.cabinet;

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
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.cabinet.adapter.ServicePointAdapter;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CabinetBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.station.StationParcelListActivity;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.view.xlist.SListView;

/**
 * 服务点的fragment 首页处
 * 
 */
public class ServicePointFragment extends BaseFragment{

	/**
	 * Header summary that falls back to "暂无揽收任务" whenever there is nothing to collect.
	 */
	private TextView mHeadTV;
	
	private SListView mListView;
	private ServicePointAdapter mAdapter;
	private CabinetBean.StationCabubetBean clickItem;
	/**
	 * Latest position from the location callback, shared with the adapter.
	 */
	private BDLocation mBdLocation;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No list request is made here; the first load waits for the location callback, while
		// pull-to-refresh reloads directly.
		Intents.startBaiduLocation(getActivityContext(), null);
	}
	
	@Override
	public void findViewById() {
		setContentView(R.layout.cabinet_main);
		super.findViewById();
		getAppTitle().setTitle(null, new TitleRes("接收任务"), null);
		mListView = (SListView) findViewById(R.id.listview);
		mHeadTV = (TextView) findViewById(R.id.head_sum_tv);
		mHeadTV.setText("暂无揽收任务");
		mAdapter = new ServicePointAdapter(null,getActivityContext(), mListView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				CabinetBean.StationCabubetBean tag = mAdapter.getItem(position);
				clickItem = tag;
				// Cached for either kind of row before branching.
				AppCache.setCabinetOrStation(tag);
				if (tag.isStation()) {
					Intent intent = new Intent();
					intent.setClass(getActivityContext(), AppCaptureActivity.class);
					intent.setAction("guojiang_for_station_parcels");
					// Request 101 is the only code matched in onActivityResult.
					startActivityForResult(intent, 101);
				}else {
					Intent intent = new Intent();
					intent.setClass(getActivityContext(), CabinetParcelsListActivity.class);
					intent.putExtra("item", tag);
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
			//百度 定位成功后 回调
		if (400==msg.what) {
			// Every location callback also triggers a list reload.
			mBdLocation = (BDLocation) msg.obj;
			mAdapter.setmBdLocation(mBdLocation);
			getCabinetData();
			return false;
			
			// 服务点列表
		}else if (500==msg.what) {
			onRefreshComplete();
			cancelLoadingDialog();
			final ReqResult result = JSON.parser(msg.obj, CabinetBean.class);
			if (checkLoginStatus(result)) {
				showToast("刷新成功");
				getActivityContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CabinetBean result2=null;
						// A null result shows "暂无数据" and leaves the current rows in place.
						if ((result2 =(CabinetBean)result.getResult())!=null) {
							
							mAdapter.setItems(result2.getItems(),true);
							// Counts are shown only when both are nonzero; for example, 2 stations
							// and 5 parcels fill tipsStr's %1$d and %2$d with 2 and 5 in red,
							// while a zero in either shows the empty text.
							if (result2.getParcelCount()==0||result2.getStationCount()==0) {
								mHeadTV.setText("暂无揽收任务");
							}else {
								mHeadTV.setText(Html.fromHtml(String.format(tipsStr,
										((CabinetBean)result.getResult()).getStationCount(),
										((CabinetBean)result.getResult()).getParcelCount())));
							}
						}else {
							showToast("暂无数据");
						}
						
					}
				});
			}else{
				showToast(result.getMessage());
			}
			return true;
			
		}
		//验证服驿站码
		else if (510==msg.what) {
			cancelLoadingDialog();
			ReqResult result = JSON.parser(msg.obj, String.class);
			if (checkLoginStatus(result)) {
				// The returned id goes to checkStationId, which still needs clickItem from the
				// earlier tap.
				checkStationId((String) result.getResult());
			}else{
				showToast(result.getMessage());
			}
			return true;
			
		}else 
			return super.handleMessage(msg);
	}
	
	private void checkStationId(String stationId) {
		// Compares as strings, so a row with id 17 passes only when the server returns exactly
		// "17"; a null reply fails.
		if (stationId==null || !stationId.equals(""+clickItem.getId())) {
			showToast("驿站编码无效");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivityContext(), StationParcelListActivity.class);
		startActivity(intent);
		//骑手到站提醒
		AppHttp.getInstance().stationCourierArrive(clickItem.getSenderPhone());
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==101 && resultCode==Activity.RESULT_OK) {
			// The scan may be a path, and only the part after the last '/' is kept, so "a/b/123"
			// gives "123".
			String result = data.getStringExtra("result");
			String stationId = result;
			if (result.indexOf("/")!= -1 ) {
				stationId = result.substring(result.lastIndexOf("/")+1);
			}
			showLoadingDialog(null);
			AppHttp.getInstance().stationGetId(stationId);
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void getCabinetData() {
		// The logged-in user's id is the one sent as the station id for the list request.
		int stationId = AppCache.getUser().getId();
		AppHttp.getInstance().cabinetGetAlls(stationId);
	}
	
	//数量高亮展示
	private String tipsStr = "<font color=#4a4a4a>当前</font><font color=#D0021B>%1$d"
			+ "</font><font color=#4a4a4a>个驿站，共</font><font color=#D0021B>%2$d"
			+ "</font><font color=#4a4a4a>个包裹待揽收</font>";
	
	
}
