/*
 * Collects a courier company and a shelf for bulk check-in, fetches a parcel code from the server,
 * and hands the combined code to StationParcelBulkStorageScanActivity. The choices live in a
 * ParcelInputBean kept in AppCache, so they reappear on the next visit through loadDataFromCache.
 * getParcelCode is requested in onCreate and again in onResume, and message 1428 splits the reply
 * into a fixed two-character prefix and an editable remainder. The bulk_storage button only
 * proceeds once a company, a shelf and that code are present.
 */
package com.obsavio.take.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.input.ParcelInputShelvesSelectionActivity;
import com.obsavio.take.model.ParcelInputBean;
import com.obsavio.take.model.PriceManageBean;
import com.obsavio.take.parcel.KangarooParcelExpressCompanyActivity;

public class StationParcelBulkStorageActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText mExpressCompanyName;
	private EditText mParcelShelfNum;
	private TextView mParcelShelf;
	private TextView mParcelCodeDateTV;
	private EditText mParcelCodeTV;
	/**
	 * Instance shared through AppCache; selections made here are written into it.
	 */
	private ParcelInputBean parcelInputBean;
	/**
	 * Shelf id from the shelf picker, 0 when the extra is absent.
	 */
	private int id;
	/**
	 * Server-generated code; null until message 1428 is handled.
	 */
	private String parcelCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Creates and caches an empty bean on first use so loadDataFromCache always finds one.
		parcelInputBean = AppCache.getParcelInputBean();
		if (parcelInputBean == null) {
			parcelInputBean = new ParcelInputBean();
		}
		AppCache.setParcelInputBean(parcelInputBean);
		super.onCreate(savedInstanceState);
		loadDataFromCache();
		AppHttp.getInstance().getParcelCode("");
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.station_parcel_bulk_storage_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("批量入库");
		mExpressCompanyName = (EditText) findViewById(R.id.parcel_express_companyName);
		mExpressCompanyName.setOnClickListener(this);
		mParcelShelfNum = (EditText) findViewById(R.id.parcel_shelf_num);
		mParcelShelfNum.setOnClickListener(this);
		mParcelShelf = (TextView) findViewById(R.id.parcel_shelf);
		// A single space is the placeholder label until a shelf is chosen, when it becomes "货架".
		mParcelShelf.setText(" ");
		mParcelShelf.setOnClickListener(this);
		mParcelCodeDateTV = (TextView) findViewById(R.id.parcel_code_date_tv);
		mParcelCodeTV = (EditText) findViewById(R.id.parcel_code_tv);
		findViewById(R.id.bulk_storage).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parcel_express_companyName:
			Intent intent = new Intent();
			intent.setClass(getContext(), KangarooParcelExpressCompanyActivity.class);
			startActivityForResult(intent, 111);
			break;
		case R.id.parcel_shelf:
		case R.id.parcel_shelf_num:
			intent = new Intent(getContext(), ParcelInputShelvesSelectionActivity.class);
			startActivityForResult(intent, 105);
			break;
		case R.id.bulk_storage:
			// Trimmed fields must be non-empty; each failure shows its own toast and stops.
			if ("".equals(mExpressCompanyName.getText().toString().trim())) {
				showToast("请选择快递公司");
				return;
			}
			if ("".equals(mParcelShelfNum.getText().toString().trim())) {
				showToast("请选择货架编号");
				return;
			}
			// 单号尚未生成
			if (parcelCode == null || parcelCode.length() < 2) {
				return;
			}
			// Only the two-character prefix is fixed. For a code "AB123" the user sees "AB -" and
			// "123"; editing the field to "124" sends "AB124".
			String s = parcelCode.substring(0, 2) + mParcelCodeTV.getText().toString().trim();
			if (isEmpty(s)) { 
				return;
			}
			intent = new Intent(getContext(), StationParcelBulkStorageScanActivity.class);
			intent.putExtra("code", s);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 生成单号
		case 1428:
			cancelLoadingDialog();
			// The reply is parsed as a single String code and applied on the UI thread after the
			// login check.
			final ReqResult result = JSON.parser(msg.obj, String.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						parcelCode = (String) result.getResult();
						mParcelCodeDateTV.setText(parcelCode.substring(0, 2) + " -");
						mParcelCodeTV.setText(parcelCode.substring(2));
					} else {
						showToast(result.getMessage());
					}
				}
			});
			return true;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 111) {
			PriceManageBean item = (PriceManageBean) data.getSerializableExtra("item");
			// Company name goes both into the cached bean and into the field.
			parcelInputBean.setExpressName(item.getCompanyName());
			mExpressCompanyName.setText(item.getCompanyName());
		} else if (resultCode == RESULT_OK && requestCode == 105) {
			String s = data.getStringExtra("result");
			id = data.getIntExtra("id", 0);
			mParcelShelfNum.setText(s);
			mParcelShelf.setText("货架");
			// Shelf name and id are stored in the cached bean, so they are restored on the next
			// visit.
			parcelInputBean.setGoodsShelf(s);
			parcelInputBean.setGoodsShelfId(id);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 从缓存中读取数据 */
	private void loadDataFromCache() {
		// Reads the bean just stored in AppCache and fills the company and shelf fields from it.
		parcelInputBean = AppCache.getParcelInputBean();
		String expressName = parcelInputBean.getExpressName();
		parcelInputBean.getExpressNameNum();
		String GoodsShelf = parcelInputBean.getGoodsShelf();
		parcelInputBean.getGoodsShelfId();
		
		if (!isEmpty(expressName)) {
			mExpressCompanyName.setText(parcelInputBean.getExpressName());
		} else {
			mExpressCompanyName.setText("");
		}

		if (!isEmpty(GoodsShelf)) {
			mParcelShelfNum.setText(GoodsShelf);
			mParcelShelf.setText("货架");
		} else {
			mParcelShelf.setText(" ");
		}

	}

	@Override
	protected void onResume() {
		// Requests a new code each time the screen resumes, so returning from the scan screen
		// refreshes the prefix and remainder.
		AppHttp.getInstance().getParcelCode("");
		super.onResume();
	}
}
