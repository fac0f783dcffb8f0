/*
 * Shows the parcel delivery record list, filtered by an express company and a date picked in two
 * separate screens. onCreate requests the list with both filters still null. Each picker result
 * updates its field and requests the list again through AppHttp.parcelDeliveryRecord. The reply
 * arrives as message 1470, is parsed into ParcelDeliveryRecordBean items and replaces the adapter
 * contents, and the count is shown above the list.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.KangarooDeliveryRecordAdapter;
import com.brividor.dianxiaosan.model.ParcelDeliveryRecordBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.model.PostCompanyBean;
import com.obsavio.take.parcel.ParcelExpressCompanyActivity;
import com.obsavio.take.parcel.ParcelSelectDateActivity;

import droid.frame.utils.android.Alert;

import java.util.ArrayList;

public class KangarooDeliveryRecordActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText mChoosePostCompanyTV;
	private EditText mChooseDateTV;
	private TextView mNumTV;
	private ListView mListView;
	private KangarooDeliveryRecordAdapter mAdapter;
	/**
	 * Company name sent as the filter; set only from the company picker result.
	 */
	private String company;
	/**
	 * Mirrors the two field texts through the watchers and queryParcel(); date is also the date
	 * filter sent with each request.
	 */
	protected String expressCompany, date;
	/**
	 * 0 means a single date; any other value means a start/end pair, and this decides how the date
	 * field is filled.
	 */
	private int mDateType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both filters are still null on this first load.
		AppHttp.getInstance().parcelDeliveryRecord(company, date);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.kangaroo_delivery_record_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("出库记录");
		mChoosePostCompanyTV = findViewById(R.id.choosepostET);
		mChooseDateTV = findViewById(R.id.choosedateET);
		mNumTV = findViewById(R.id.num_tv);
		mListView = findViewById(R.id.listview);
		// Starts with no items; handleMessage fills it through setItems.
		mAdapter = new KangarooDeliveryRecordAdapter(null, getContext());
		mListView.setAdapter(mAdapter);
		mChoosePostCompanyTV.setOnClickListener(this);
		mChooseDateTV.setOnClickListener(this);
		mChoosePostCompanyTV.addTextChangedListener(new TextWatcherExt() {
			@Override
			public void afterTextChanged(Editable s) {
				expressCompany = s.toString();
			}
		});
		mChooseDateTV.addTextChangedListener(new TextWatcherExt() {
			@Override
			public void afterTextChanged(Editable s) {
				date = s.toString();
			}
		});
		mChooseDateTV.setGravity(Gravity.CENTER);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.choosepostET: {
				startActivityForResult(new Intent(getContext(), ParcelExpressCompanyActivity.class), 100);
				break;
			}
			case R.id.choosedateET: {
				startActivityForResult(new Intent(getContext(), ParcelSelectDateActivity.class), 101);
				break;
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null item keeps the previous company, but the list is still requested.
		if (resultCode == RESULT_OK && requestCode == 100) {
			PostCompanyBean item = (PostCompanyBean) data.getSerializableExtra("item");
			if (item != null) {
				company = item.getName();
				mChoosePostCompanyTV.setText(company);
				queryParcel();
			}
			AppHttp.getInstance().parcelDeliveryRecord(company, date);
		} else if (resultCode == RESULT_OK && requestCode == 101) {
			mDateType = data.getIntExtra("type", 0);
			if (mDateType == 0) {
				// This local shadows the date field. queryParcel() then copies the displayed text
				// into the field before the request.
				String date = data.getStringExtra("date");
				mChooseDateTV.setText(date);
			} else {
				int millisEncode = data.getIntExtra("datetype", 0);
				String start = data.getStringExtra("startdate");
				String end = data.getStringExtra("enddate");
				// datetype 1 shows only the start; otherwise start and end are joined with "-", so
				// "S" and "E" give "S-E".
				if (millisEncode == 1) {
					mChooseDateTV.setText(start);
				} else {
					mChooseDateTV.setText(start + "-" + end);
				}
			}
			queryParcel();
			AppHttp.getInstance().parcelDeliveryRecord(company, date);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void queryParcel() {
		// Copies the displayed filter texts into expressCompany and date.
		expressCompany = mChoosePostCompanyTV.getText().toString();
		date = mChooseDateTV.getText().toString();
		if (isEmpty(expressCompany) && isEmpty(date)) {
			return;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1470: {
				cancelLoadingDialog();
				// Only the adapter and count updates are posted to the UI thread; a failed reply
				// shows the server message as a toast.
				final ReqResult result = JSON.parseList(msg.obj, ParcelDeliveryRecordBean.class);
				if (result.isSuccess()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ArrayList<ParcelDeliveryRecordBean> resultList = result.getResultList();
							if (mAdapter == null) {
								mAdapter = new KangarooDeliveryRecordAdapter(resultList, KangarooDeliveryRecordActivity.this);
								mListView.setAdapter(mAdapter);
							}else {
								mAdapter.setItems(resultList, true);
							}
							// For example, 5 items show "共5条记录".
							mNumTV.setText("共"+mAdapter.getItemsSize()+"条记录");
						}
					});
				}else {
					Alert.toast(result.getMessage());
				}
				return false;
			}
		}
		return super.handleMessage(msg);
	}
}
