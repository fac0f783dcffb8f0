/*
 * Pending-pickup parcel list built on BaseParcelFragment with parcelType 1. Setup sets the layout,
 * creates the adapter from the "type" argument and loads the first page with no filters. Response
 * 1103 goes through the base page handling and then shows a count. Codes 1112 and 1113 remove the
 * row last opened when they succeed. Header taps open the company picker (100), the date picker
 * (101) or the scanner (999), or re-enable the search box. Each picker result fills its field and
 * runs a new query.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.model.PostCompanyBean;

import java.util.ArrayList;

/**
 * Description: 待取件
 */
public class Parcel1Fragment extends BaseParcelFragment implements View.OnClickListener {

    @Override
    protected void findViewById() {
        // Must come before super.findViewById, which looks up listview and swipe_container in this
        // layout.
        setContentView(R.layout.take_parcel_list);
        super.findViewById();
        // Requires arguments to be set. The base date watcher reads this value later to choose its
        // hint.
        from = getArguments().getInt("type", 0);
        mAdapter = new ParcelAdapter(new ArrayList<ParcelBean>(), getActivityContext(), from);
        // With an adapter already set, the base handleMessage skips its own setAdapter.
        mListView.setAdapter(mAdapter);

        mChooseDateTV.setHint("选择入库时间");
        showLoadingDialog(null);
        parcelType = 1;
        // The first load sends empty company, date and search filters.
        AppHttp.getInstance().takeParcelQueryList(parcelType, 1, "", "", "");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1103: {
                super.handleMessage(msg.obj);
                // Posted after the base's runnable, so the count reflects the new page. It counts
                // every loaded row: two pages of 20 show 40.
                getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mParcelCount.setText("当前条件下共" + mAdapter.getItemsSize() + "个包裹");
                        mParcelCount.setVisibility(View.VISIBLE);
                    }
                });
            }
            return true;
            case 1112:
            case 1113: {
                ReqResult<?> result = JSON.parser(msg.obj);
                if (result.isSuccess()) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes clickItem, the row tapped before opening details, and
                            // refreshes the list and count.
                            mAdapter.getItems().remove(clickItem);
                            mAdapter.notifyDataSetChanged();

                            mParcelCount.setText("当前共" + mAdapter.getItemsSize() + "个包裹");

                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
            }
            return false;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each case replaces the intent it launches.
        switch (v.getId()) {
            case R.id.choosepostET:
                intent = new Intent(getActivityContext(), ParcelExpressCompanyActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.choosedateET:
                intent = new Intent(getActivityContext(), ParcelSelectDateActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.phone_edit:
                // Restores the focus that the base removes after a search submit, then shows the
                // keyboard.
                mSearchInput.setFocusable(true);
                mSearchInput.setFocusableInTouchMode(true);
                mSearchInput.requestFocus();
                setSoftInput(mSearchInput, true);
                break;
            case R.id.scan:
                intent = new Intent();
                intent.setClass(getActivityContext(), AppCaptureActivity.class);
                startActivityForResult(intent, 999);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Setting the company text triggers the base watcher, which resets the style only if the
        // text is empty; queryParcel then reads the field again.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            PostCompanyBean postCompanyBean = (PostCompanyBean) data.getSerializableExtra("item");
            if (postCompanyBean != null) {
                mChoosePostCompanyTV.setBackgroundResource(R.drawable.station_parcel_btn_selector_3f3f3f_bg);
                mChoosePostCompanyTV.setText(postCompanyBean.getName());
                mChoosePostCompanyTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                queryParcel();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            mDateType = data.getIntExtra("type", 0);
            // Type 0 returns one date. Otherwise, datetype 1 shows only the start date, and any
            // other value shows the start date, a hyphen, then the end date.
            if (mDateType == 0) {
                String currentDate = data.getStringExtra("date");
                mChooseDateTV.setText(currentDate);
                mChooseDateTV.setBackgroundResource(R.drawable.station_parcel_btn_selector_3f3f3f_bg);
                mChooseDateTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
            } else {
                int dateType = data.getIntExtra("datetype", 0);
                String startDate = data.getStringExtra("startdate");
                String endDate = data.getStringExtra("enddate");
                if (dateType == 1) {
                    mChooseDateTV.setText(startDate);
                    mChooseDateTV.setBackgroundResource(R.drawable.station_parcel_btn_selector_3f3f3f_bg);
                    mChooseDateTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                } else {
                    mChooseDateTV.setText(startDate + "-" + endDate);
                    mChooseDateTV.setBackgroundResource(R.drawable.station_parcel_btn_selector_3f3f3f_bg);
                    mChooseDateTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                }
            }
            queryParcel();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            String result = data.getStringExtra("result");
            // An empty scan result changes nothing and sends no query.
            if (isEmpty(result) == true) {
                return;
            }
            mSearchInput.setText(result);
            queryParcel();

        }
        // Runs for every request code, so the base still handles 105.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询
     */
    private void queryParcel() {
        expressCompany = mChoosePostCompanyTV.getText().toString();
        date = mChooseDateTV.getText().toString();
        search = mSearchInput.getText().toString();

        if (isEmpty(expressCompany) && isEmpty(date) && isEmpty(search)) {
            return;
        }
        AppHttp.getInstance().takeParcelQueryList(parcelType, 1, expressCompany, date, search);
    }
}
