/*
 * Shows the station's parcels that are waiting for courier pickup and lets the station pay for the
 * unpaid ones. onCreate, pull-to-refresh and a RESULT_OK return from the pay screen each request
 * the wait list through AppHttp. The 700 reply in handleMessage rebuilds the list, counts paid and
 * unpaid parcels and fills orderIds. Tapping the pay view submits those IDs with the total price,
 * and the 905 reply opens ParcelOrderPayTotalActivity with request code 101. resultBean and
 * orderIds are set by the list reply and read by the click handler and the submit reply.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.ParcelWaitMainAdapter;
import com.brividor.dianxiaosan.model.ParcelPayBean;
import com.brividor.dianxiaosan.model.ParcelWaitBean;
import com.brividor.dianxiaosan.model.ParcelWaitResultBean;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.view.xlist.SListView;

import java.util.ArrayList;
import java.util.Arrays;

public class ParcelWaitMainActivity extends BaseActivity2 implements OnClickListener{
	
	private ParcelWaitMainAdapter mAdapter = null;
	private SListView mListView;
	/**
	 * Holds at most one element, the whole latest response, and is handed to the adapter as its
	 * data.
	 */
	private ArrayList<ParcelWaitResultBean> items = new ArrayList<ParcelWaitResultBean>();
	private TextView parcelWaitNum;//列表上方文本描述
	private TextView mPayDetailTV,mPayMoneyTV;
	/**
	 * Order IDs of the unpaid parcels from the latest response; null when there are none, and the
	 * pay click refuses to submit in that case.
	 */
	private String[] orderIds;
	
	/**
	 * In titleStr and unPayStr, %1$d is the total and %2$d the unpaid count; with 3 paid and 2
	 * unpaid this gives 5 and 2.
	 */
	String titleStr = "共%1$d个包裹待火箭侠(快递员)揽收(%2$d个用户线下支付的包裹需要在本次揽收时付款)" ;
	String unPayStr = "共%1$d个包裹(%2$d个未支付)" ;
	String payMoneyStr = "需支付:%1$s元" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is dismissed when the 700 reply arrives.
		showLoadingDialog(null);
		UserBean user = AppCache.getUser();
		//获取包裹等待列表
		AppHttp.getInstance().stationParcelWaitAlls(user.getStationId());
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_waitmain);
		super.findViewById();
		
		getAppTitle().setCommonTitle("待取走的包裹",new TitleRes("异常包裹",new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(getContext(), ParcelAbnormalActivity.class);
				startActivity(intent);
			}
		}));
		parcelWaitNum = (TextView) findViewById(R.id.parcel_wait_num);
		mPayDetailTV = (TextView) findViewById(R.id.parcel_count);
		mPayMoneyTV = (TextView) findViewById(R.id.parcel_pay_count);
		mListView =(SListView) findViewById(R.id.listview);
		findViewById(R.id.pay_view).setOnClickListener(this);
		// Pull-to-refresh sends the same request without a loading dialog; onRefreshComplete in
		// the 700 branch stops the spinner.
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				UserBean user = AppCache.getUser();
				//获取包裹等待列表
				AppHttp.getInstance().stationParcelWaitAlls(user.getStationId());
			}
		});
	}
	
	/**
	 * Latest wait-list result, null until the first successful reply; the pay click does nothing
	 * while it is null.
	 */
	private ParcelWaitResultBean resultBean = null;
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 700:{
					cancelLoadingDialog();
					onRefreshComplete();
					// The reply is parsed in handleMessage, and view changes are posted through
					// runOnUiThread.
					final ReqResult result = JSON.parser(msg.obj,ParcelWaitResultBean.class);
					if(checkLoginStatus(result) && result.getResult()!=null){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Clearing first means the list shows only the newest result,
								// never one stacked on an older one.
								items.clear();
								resultBean = null;
								resultBean = (ParcelWaitResultBean)result.getResult();
								if(resultBean != null){
									items.add(resultBean);
								}
								
								mAdapter = new ParcelWaitMainAdapter(items,getContext(),mListView);
								int payedNum = 0;
								if(resultBean.getPayed()!=null && resultBean.getPayed().size()>0){
									payedNum = resultBean.getPayed().size();
								}
								int unPayedNum = 0 ;
								if(resultBean.getUnPayed()!=null && resultBean.getUnPayed().size()>0){
									unPayedNum = resultBean.getUnPayed().size();
								}
								// The unpaid count goes to setCashPayedNum and the paid count goes
								// to setOnLinePayNum.
								mAdapter.setCashPayedNum(unPayedNum);
								mAdapter.setOnLinePayNum(payedNum);
								mListView.setAdapter(mAdapter);
								if(resultBean.getUnPayed()!=null && resultBean.getUnPayed().size()>0){
									// Copies the unpaid order IDs in list order so the pay click
									// can send them as one string.
									orderIds = new String[resultBean.getUnPayed().size()];
									int index = 0;
									for(ParcelWaitBean bean : resultBean.getUnPayed()){
										orderIds[index] = bean.getOrderId();
										index++;
									}
								}else{
									orderIds = null;
								}
								
								parcelWaitNum.setText(String.format(titleStr, (payedNum+unPayedNum),unPayedNum));
								mPayDetailTV.setText(String.format(unPayStr, (payedNum+unPayedNum),unPayedNum));
								mPayMoneyTV.setText(String.format(payMoneyStr, resultBean.getToatlPrice()));
							}
						});
					}else{
						showToast(result.getMessage());
					}
				// The break falls through to the final return false, while the 905 branch returns
				// true.
				break;
			}
			case 905:{
					cancelLoadingDialog();
					final ReqResult submitResult = JSON.parser(msg.obj, ParcelPayBean.class);
					if(checkLoginStatus(submitResult)){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								final ParcelPayBean payBean = (ParcelPayBean)submitResult.getResult();
								// A reply without a result object ends here and opens no pay
								// screen.
								if(payBean==null)return;
								
								AppCache.setOrderId(payBean.getOrderId());
								Intent intent = new Intent(getContext(), ParcelOrderPayTotalActivity.class);
								intent.putExtra("payData", payBean);
								// The parcel count passed on is the number of unpaid IDs gathered
								// from the latest list reply.
								intent.putExtra("parcelnum", orderIds.length);
								startActivityForResult(intent,101);
							}
						});
					}else{
						showToast(submitResult.getMessage());
					}
					return true;
			}
			default:
				return super.handleMessage(msg);
		}
		return false;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_view:{
				if(resultBean == null)return ;
				if(orderIds==null || orderIds.length==0){
					showToast("没有需要支付的包裹");
					return ;
				}
				// Arrays.toString gives "[a, b]"; removing the brackets and spaces leaves "a,b".
				// Any space inside an ID is also removed.
				String orderId = Arrays.toString(orderIds).replace("[", "").replace(" ","").replace("]", "");
				showLoadingDialog("");
				// The reply is handled in the 905 branch of handleMessage.
				AppHttp.getInstance().orderSubmit(resultBean.getToatlPrice(), orderId);
				break;
			}
			default:
				break;
		}
		
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 101 matches the one used when the pay screen is started, so a finished
		// payment reloads the list.
		if(requestCode == 101 && resultCode == RESULT_OK){//刷新数据
			showLoadingDialog(null);
			UserBean user = AppCache.getUser();
			//获取包裹等待列表
			AppHttp.getInstance().stationParcelWaitAlls(user.getStationId());
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	

}
