/*
 * Shows the picked-up parcel list (query type 2) and refilters it from three inputs: an express
 * company chosen in one activity, a date or date range chosen in another, and search text that is
 * typed or filled in from a barcode scan. Each picker reports back through onActivityResult, which
 * writes the choice into its view. queryParcel then reads all three views back and sends a page-1
 * query. Replies arrive as message 1104: the base class fills the adapter, and this class then
 * shows the row count, which stays hidden until the first reply.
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
 * 已取件的包裹
 */
public class Parcel2Fragment extends BaseParcelFragment implements View.OnClickListener
{
	@Override
    protected void findViewById()
    {
		setContentView(R.layout.take_parcel_list);
		
		super.findViewById();
		
		// The "type" argument set by ParcelActivity (1 here) only picks the adapter's empty-state
		// layout; the server query uses parcelType instead.
		from = getArguments().getInt("type", 0);
		mAdapter = new ParcelAdapter(new ArrayList<ParcelBean>(), getActivityContext(), from);
		mListView.setAdapter(mAdapter);
		mChooseDateTV.setGravity(Gravity.CENTER);
		mParcelCount.setVisibility(View.GONE);
		mChooseDateTV.setHint("选择取件时间");

		// The first load sends no filters, so every type-2 parcel is listed before the user picks
		// anything.
		showLoadingDialog(null);
		parcelType = 2;
		AppHttp.getInstance().takeParcelQueryList(parcelType, 1, null, null, null);
    }

	@Override
    public void onClick(View view)
    {
		switch (view.getId())
        {
			case R.id.choosepostET:
				// Request codes 100, 101 and 998 are the values onActivityResult branches on, so
				// changing one here means changing it there as well.
				startActivityForResult(new Intent(getActivityContext(), ParcelExpressCompanyActivity.class), 100);
			break;
			case R.id.choosedateET:
				startActivityForResult(new Intent(getActivityContext(), ParcelSelectDateActivity.class), 101);
				break;
			
			case R.id.scan:
				Intent scan = new Intent();
				scan.setClass(getActivityContext(), AppCaptureActivity.class);
				startActivityForResult(scan, 998);
				break;
			case R.id.phone_edit:
				// The input becomes focusable only when tapped; focus and the soft keyboard are
				// then requested together.
				mSearchInput.setFocusable(true);
				mSearchInput.setFocusableInTouchMode(true);
				mSearchInput.requestFocus();
				setSoftInput(mSearchInput, true);
				break;
        }
    }

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1104:
				// The base overload that takes the payload fills the adapter, so it must run
				// before the count is read below.
				super.handleMessage(msg.obj);
				// runOnUiThread runs the view updates on the main thread, whatever thread delivers
				// the message.
				getActivityContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mParcelCount.setText("当前条件下共" + mAdapter.getItemsSize() + "个包裹");
						mParcelCount.setVisibility(View.VISIBLE);
					}
				});
				return true;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK &&
				requestCode == 100){
			PostCompanyBean item = (PostCompanyBean) data.getSerializableExtra("item");
			if(item != null){
				mChoosePostCompanyTV.setText(item.getName());
				queryParcel();
			}
		}else if(resultCode == Activity.RESULT_OK &&
				requestCode == 101){
			// "type" 0 means a single date. Otherwise "datetype" 1 shows only the start date, and
			// any other value joins start and end with a hyphen. For example, start A and end B
			// become "A-B", and that text is later sent as the date filter.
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
			queryParcel();
		}else if(resultCode == Activity.RESULT_OK &&
				requestCode == 998){
			String result = data.getStringExtra("result");
			// An empty scan returns early, so super.onActivityResult is skipped in this case.
			if(isEmpty(result)){
				return;
			}
			mSearchInput.setText(result);
			queryParcel();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void queryParcel(){
		// Filters come from the displayed text, not from the picker results, so a view showing
		// only its hint counts as empty.
		expressCompany = mChoosePostCompanyTV.getText().toString();
		date = mChooseDateTV.getText().toString();
		search = mSearchInput.getText().toString();
		// With no filter at all, nothing is sent and the current list stays as it is.
		if(isEmpty(expressCompany) && isEmpty(date) && isEmpty(search)){
			return;
		}
		AppHttp.getInstance().takeParcelQueryList(parcelType,1,expressCompany,date,search);
	}

}
