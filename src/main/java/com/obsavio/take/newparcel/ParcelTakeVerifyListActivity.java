/*
 * Shows the parcels waiting for one receiver and checks them out by typed express number, scanned
 * barcode or the row button. The parcel list, notification flag, phone and check code come from
 * the launching Intent. Every check-out goes through AppHttp.stockRemoval with a list position and
 * the notification flag. handleMessage reads msg.arg1 as a position and msg.arg2 as that flag when
 * a 1454 check-out reply arrives, then re-queries the list by phone or by a check code. The
 * resulting 1125 or 1518 reply replaces the adapter's items and the counters.
 */
package com.obsavio.take.newparcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

/**
 * 用户取件  包裹列表页面
 * */
public class ParcelTakeVerifyListActivity extends BaseActivity2 implements View.OnClickListener {

	private SListView mListview;
	private ParcelTakeVerifyListAdapter mAdapter;
	private ArrayList<ParcelBean> items;

	private TextView mPhoneAndNumber;
	private TextView mNum;
	private EditText mBarCode;

	private int notification; 
	private String phone;//当前用户手机号

	private String checkCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because findViewById() builds the adapter from items and
		// notification, so both must already be set.
		items =(ArrayList<ParcelBean>)getIntent().getSerializableExtra("items");
		notification = getIntent().getIntExtra("notification", 0);
		phone = getIntent().getStringExtra("phone");
		super.onCreate(savedInstanceState);

		// Opened from a notification with a phone, the list is fetched again by phone and the
		// reply is handled in handleMessage.
		if(notification==1&&!isEmpty(phone)){
			showLoadingDialog(null);
			AppHttp.getInstance().queryParcelByPhone(phone,notification);
		}
	}

	@Override
	protected void findViewById() {

		setContentView(R.layout.parcel_take_verify_list_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("用户取件");

		mPhoneAndNumber =(TextView)findViewById(R.id.phone);
		mNum=(TextView)findViewById(R.id.num);
		mListview =(SListView)findViewById(R.id.listview);
		mAdapter = new ParcelTakeVerifyListAdapter(items, getContext(),notification);
		mListview.setAdapter(mAdapter);

		mBarCode =(EditText)findViewById(R.id.bar_code);
		ImageView mScan = (ImageView)findViewById(R.id.scan);

		mBarCode.setOnClickListener(this);
		mScan.setOnClickListener(this);  

		// checkCode is the code used to query the list again after a check-out when not in
		// notification mode.
		checkCode = getIntent().getStringExtra("checkCode");

		// The header is filled only when the Intent list has a non-null first element; otherwise
		// both views keep their layout text until a list reply arrives.
		if(items!=null&&items.size()>0&&items.get(0)!=null){
			mPhoneAndNumber.setText("用户"+items.get(0).getReceiverPhone());
			mNum.setText(Html.fromHtml("<font color='#3f3f3f'>共 </font>" 
					+ "<font color='#d0021b'>" +items.size()+"</font>"
					+ "<font color='#3f3f3f'>个包裹待取走</font>"));
		}

		// The field starts non-focusable so a tap reaches onClick, which turns focus on and opens
		// the keyboard.
		mBarCode.setFocusable(false);
		mBarCode.setFocusableInTouchMode(false);
		mBarCode.clearFocus();

		mBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// A typed code is compared only with the first parcel; for example with three
				// parcels, typing the second one's number shows "not found". A match checks out
				// position 0. Returning false leaves the editor's default action in place.
				code = mBarCode.getText().toString().trim();
				if(isNotEmpty(code)&&mAdapter.getItemsSize()>0){
					ParcelBean bean =mAdapter.getItem(0);
					if (code.equals(bean.getExpressNumber())) {
						showLoadingDialog(null);
						AppHttp.getInstance().stockRemoval(code,0,notification);
					}else {
						showToast("未找到该包裹");
					}
				}
				return false;
			}



		});

	}

	/**
	 * Last code typed into the barcode field, written by the editor listener.
	 */
	private String code;

	@Override
	public boolean handleMessage(final Message msg) {

		switch (msg.what) {

		// A check-out reply is parsed as a string list; on success the field is cleared and the
		// list is queried again.
		case 1454://出库
			cancelLoadingDialog();
			final ReqResult result = JSON.parseList(msg.obj, String.class);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						mBarCode.setText("");
						showToast("出库成功");
						// Notification mode re-queries by phone with flag 1.
						if(msg.arg2==1){//通知过来取件
							AppHttp.getInstance().queryParcelByPhone(phone, 1); 
						}else{
							// With more than one row, if the checked-out row at arg1 carries
							// checkCode, a neighbour's code is queried instead: the next row when
							// arg1 is 0, otherwise the previous row (both remaining branches use
							// arg1-1). For example, with three rows and arg1 2, row 1's code is
							// used. With one row, or when the codes differ, checkCode itself is
							// queried.
							if (mAdapter.getItemsSize()>1) {
								if (checkCode.equals(mAdapter.getItem(msg.arg1).getCheckCode())) {
									if (msg.arg1==0) {//当前是第一条的时候
										AppHttp.getInstance().takeParcelQueryByCode(mAdapter.getItem(msg.arg1+1).getCheckCode(),1);
									}else if(msg.arg1==mAdapter.getItemsSize()-1){//当前是最后一条的时候
										AppHttp.getInstance().takeParcelQueryByCode(mAdapter.getItem(msg.arg1-1).getCheckCode(),1);
									}else{
										AppHttp.getInstance().takeParcelQueryByCode(mAdapter.getItem(msg.arg1-1).getCheckCode(),1);
									}
								}else {
									AppHttp.getInstance().takeParcelQueryByCode(checkCode,1);
								}
							}else {
								AppHttp.getInstance().takeParcelQueryByCode(checkCode,1);
							}
						}

					} else {
						showToast(result.getMessage());
					}
				}
			});
			return true;
		// Both list replies share this path: an empty list clears the adapter and shows a count of
		// 0, and a non-empty list updates the count and replaces the items.
		case 1125://包裹列表查询结果
		case 1518:
			cancelLoadingDialog();
			final ReqResult result1 = JSON.parseList(msg.obj,ParcelBean.class);
			if(checkLoginStatus(result1)){
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ArrayList<ParcelBean> orderlist=result1.getResultList();
						if(isEmpty(orderlist)){
							showToast("该驿站已没有包裹");
							if (mAdapter!=null) {
								mAdapter.setItems(new ArrayList<ParcelBean>(), true);
							}
							mNum.setText(Html.fromHtml("<font color='#3f3f3f'>共 </font>" 
									+ "<font color='#d0021b'>0</font>" 
									+ "<font color='#3f3f3f'>个包裹待取走</font>"));
						}else{
							mNum.setText(Html.fromHtml("<font color='#3f3f3f'>共 </font>" 
									+ "<font color='#d0021b'>" + orderlist.size() +"</font>" 
									+ "<font color='#3f3f3f'>个包裹待取走</font>"));
							// arg1 matters only when no adapter exists yet, choosing flag 1 or 0
							// for the new one; an existing adapter keeps the flag it was built
							// with.
							if (msg.arg1==1) {
								if (mAdapter==null) {
									mAdapter =new ParcelTakeVerifyListAdapter(orderlist, getContext(),1);
									mListview.setAdapter(mAdapter);
								}else {
									mAdapter.setItems(orderlist, true);
								}
							}else {
								if (mAdapter==null) {
									mAdapter =new ParcelTakeVerifyListAdapter(orderlist, getContext(),0);
									mListview.setAdapter(mAdapter);
								}else {
									mAdapter.setItems(orderlist, true);
								}
							}
							if (mAdapter.getItemsSize()>0) {
								mPhoneAndNumber.setText("用户"+mAdapter.getItem(0).getReceiverPhone());
							}else {
								mPhoneAndNumber.setVisibility(View.GONE);
							}

						}
					}
				});
			}else {
				showToast(result1.getMessage());
			}
			return false;
		default:
			return super.handleMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The first tap makes the field editable and shows the soft keyboard.
		case R.id.bar_code:
			mBarCode.setFocusable(true);
			mBarCode.setFocusableInTouchMode(true);
			mBarCode.requestFocus();
			setSoftInput(mBarCode, true);
			break;
		case R.id.scan:
			Intent toScan = new Intent();
			toScan.setClass(getContext(), AppCaptureActivity.class);
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(toScan, 100);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike a typed code, a scanned barcode is searched across all rows, and the index of the
		// first match is sent. With no match the barcode is only shown in the field, with no
		// request or toast.
		if (resultCode == RESULT_OK && requestCode == 100) {
			//扫描包裹出库
			String barcode = data.getStringExtra("result");
			if(isEmpty(barcode)) return;
			mBarCode.setText(barcode);
			for(int i=0; i<mAdapter.getItemsSize(); i++){
				ParcelBean bean = mAdapter.getItem(i);
				if (barcode.equals(bean.getExpressNumber())) {
					showLoadingDialog(null);
					AppHttp.getInstance().stockRemoval(barcode,i,notification);
					return;
				}
			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
	
	/**
	 * Called by the adapter's row button; unlike the scan and typed paths it shows no loading
	 * dialog.
	 */
	public void stockRemoval(String expressNumber,int i,int notification){
		AppHttp.getInstance().stockRemoval(expressNumber,i,notification);
	}

}
