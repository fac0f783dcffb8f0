/*
 * Shows the returned-parcel list (query type 3) with the same filter flow as the picked-up page.
 * Its scan uses request code 997, and its replies come as message 1105, which only hands the
 * payload to the base class without showing a count. queryParcel rebuilds the whole filter from
 * the company, date and search views each time a picker returns a value, so earlier choices are
 * kept.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.model.PostCompanyBean;

import java.util.ArrayList;

/**
 * 退货的包裹
 */
public class Parcel3Fragment extends BaseParcelFragment implements View.OnClickListener
{
	
	@Override
	protected void findViewById()
	{
		setContentView(R.layout.take_parcel_list);
		
		super.findViewById();
		
		// Type 2 here selects the returned-parcels empty layout in ParcelAdapter.
		from = getArguments().getInt("type", 0);
		mAdapter = new ParcelAdapter(new ArrayList<ParcelBean>(), getActivityContext(), from);
		mListView.setAdapter(mAdapter);
		mChooseDateTV.setGravity(Gravity.CENTER);
		// The count view is hidden, and unlike the picked-up page, nothing in this class shows it
		// again.
		mParcelCount.setVisibility(View.GONE);
		mChooseDateTV.setHint("选择退回时间");

		showLoadingDialog(null);
		parcelType = 3;
		// Initial unfiltered load for parcelType 3, page 1.
		AppHttp.getInstance().takeParcelQueryList(parcelType, 1, null, null, null);
	}
	
	@Override
    public boolean handleMessage(Message msg)
    {
		switch (msg.what)
        {
			case 1105:
				// The payload goes to the base overload; returning true keeps the message from
				// also reaching super.handleMessage(Message).
				super.handleMessage(msg.obj);
				return true;
        }
		return super.handleMessage(msg);
    }

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.choosepostET:
				startActivityForResult(new Intent(getActivityContext(), ParcelExpressCompanyActivity.class), 100);
				break;
			case R.id.choosedateET:
				startActivityForResult(new Intent(getActivityContext(), ParcelSelectDateActivity.class), 101);
				break;
			
			case R.id.scan:
				Intent scan = new Intent();
				scan.setClass(getActivityContext(), AppCaptureActivity.class);
				// Scan results come back on 997, which the third branch of onActivityResult
				// checks.
				startActivityForResult(scan, 997);
				break;
			case R.id.phone_edit:
				mSearchInput.setFocusable(true);
				mSearchInput.setFocusableInTouchMode(true);
				mSearchInput.requestFocus();
				setSoftInput(mSearchInput, true);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK &&
				requestCode == 100){
			// A missing "item" extra leaves the company view unchanged and sends no query.
			PostCompanyBean item = (PostCompanyBean) data.getSerializableExtra("item");
			if(item != null){
				mChoosePostCompanyTV.setText(item.getName());
				queryParcel();
			}
		}else if(resultCode == Activity.RESULT_OK &&
				requestCode == 101){
			mDateType = data.getIntExtra("type",0);
			if (mDateType == 0){
				String selectedDate = data.getStringExtra("date");
				mChooseDateTV.setText(selectedDate);
			}else{
				int datetype = data.getIntExtra("datetype",0);
				String startDate = data.getStringExtra("startdate");
				String endDate = data.getStringExtra("enddate");
				if(datetype == 1){
					mChooseDateTV.setText(startDate);
				}else{
					mChooseDateTV.setText(startDate+"-"+endDate);
				}
			}
			// Queries after any date result, single date or range, because the date text was just
			// replaced.
			queryParcel();
		}else if(resultCode == Activity.RESULT_OK &&
				requestCode == 997){
			String result = data.getStringExtra("result");
			// Blank scan text keeps the current search input and sends nothing.
			if(isEmpty(result)){
				return;
			}
			mSearchInput.setText(result);
			queryParcel();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void queryParcel(){
		expressCompany = mChoosePostCompanyTV.getText().toString();
		date = mChooseDateTV.getText().toString();
		search = mSearchInput.getText().toString();
		// If all three filters are empty, no request is made, so clearing the filters does not
		// reload the list.
		if(isEmpty(expressCompany) && isEmpty(date) && isEmpty(search)){
			return;
		}
		AppHttp.getInstance().takeParcelQueryList(parcelType,1,expressCompany,date,search);
	}
}
