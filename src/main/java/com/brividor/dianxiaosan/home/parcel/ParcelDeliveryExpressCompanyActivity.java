/*
 * Lists express companies for outbound parcels and routes the selection according to the "type"
 * extra. Type 0 opens ParcelDeliveryCaptureActivity with the company name. Any other value returns
 * the name to the caller as RESULT_OK and closes. The list comes from a request sent in onCreate,
 * and the title's right button opens KangarooDeliveryRecordActivity.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.brividor.dianxiaosan.home.adapter.ParcelDeliveryExpressCompanyAdapter;
import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.brividor.guojiang.BaseActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;

import java.util.ArrayList;

public class ParcelDeliveryExpressCompanyActivity extends BaseActivity{

    private ParcelDeliveryExpressCompanyAdapter    mAdapter;
    private ListView mListView;
    private int      type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      	// type is read before super.onCreate; when the extra is absent it defaults to 0, which
      	// starts a new capture screen.
      	type = getIntent().getIntExtra("type", 0); 
        super.onCreate(savedInstanceState);
        // handleMessage accepts message 1474 only when arg1 is -10, the same value passed here.
        AppHttp.getInstance().selectExpressCompany(-10, 0);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.take_delivery_postcompany_select);
        super.findViewById();
        getAppTitle().setCommonTitle("包裹出库", new TitleRes("出库记录", new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParcelDeliveryExpressCompanyActivity.this,KangarooDeliveryRecordActivity.class); 
                startActivity(intent);
            }
        }));
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new ParcelDeliveryExpressCompanyAdapter(null, getContext());
        mListView.setAdapter(mAdapter);
        
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list's current adapter, and a null item ignores the
                // click.
                SelectExpressCompanyBean item = (SelectExpressCompanyBean) mListView.getAdapter().getItem(position);
                if(item != null){
                    Intent intent = new Intent();
                    // The capture screen's amend button starts this screen with type 1 under
                    // request code 101, so it takes the branch that returns the name.
                    if(type == 0){
                        intent.setClass(getContext(), ParcelDeliveryCaptureActivity.class);
                        intent.putExtra("result", item.getName());
                        startActivity(intent);
                    }else{
                        intent.putExtra("result", item.getName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                 
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1474:
                // A 1474 message with any other arg1 leaves the list and the loading dialog
                // untouched.
                if (msg.arg1 == -10) {
                    cancelLoadingDialog();
                    final ReqResult<SelectExpressCompanyBean> expressResult = JSON.parseList(msg.obj,
                        SelectExpressCompanyBean.class);
                    if (expressResult.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ArrayList<SelectExpressCompanyBean> resultList = expressResult.getResultList();

                                if (mAdapter == null) {
                                    mAdapter = new ParcelDeliveryExpressCompanyAdapter(resultList, getContext());
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setItems(resultList, true);
                                }
                            }
                        });
                    } else {
                        showToast(expressResult.getMessage());
                    }
                }
                return false;
        }
        return super.handleMessage(msg);
    }
}
