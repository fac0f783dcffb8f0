/*
 * Screen for picking an express company. It requests the station's company list on create and
 * again on every resume, and message 1456 delivers the response. The parsed list fills the adapter
 * and a count line, and tapping a row returns that PriceManageBean under "item" before closing.
 * The title action opens price management, and the reload in onResume refreshes the list on
 * return.
 */
package com.obsavio.take.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.mine.PriceManageActivity;
import com.obsavio.take.model.PriceManageBean;

import droid.frame.activity.title.TitleRes;

/**
 * Description: 选择快递公司
 */
public class KangarooParcelExpressCompanyActivity extends BaseActivity2 {

    private KangarooParcelExpressCompanyAdapter mAdapter;
    private ListView mListView;
    private TextView mNumTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        AppHttp.getInstance().getStationExpressList();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.kangaroo_take_postcompany_select);
        super.findViewById();

        getAppTitle().setCommonTitle("选择快递公司", new TitleRes("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PriceManageActivity.class);
            }
        }));

        mNumTV = (TextView) findViewById(R.id.num_tv);
        mListView = (ListView) findViewById(R.id.listView);
        // The adapter starts with no items so the list has one before data arrives; the 1456
        // handler then replaces its items through setItems.
        mAdapter = new KangarooParcelExpressCompanyAdapter(null, getContext(), 0);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PriceManageBean postCompanyBean = (PriceManageBean) mListView.getAdapter().getItem(position);
                if (postCompanyBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("item", postCompanyBean);
                    // -1 is the value of Activity.RESULT_OK.
                    setResult(-1, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1456: {
                cancelLoadingDialog();
                // Parsing happens in the handler, and only view updates are posted to the UI
                // thread.
                final ReqResult<PriceManageBean> result = JSON.parseList(msg.obj, PriceManageBean.class);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter == null) {
                                mAdapter = new KangarooParcelExpressCompanyAdapter(result.getResultList(), getContext(), 0);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(result.getResultList(), true);
                            }
                            // The count line is hidden for an empty list; five companies show
                            // "共5家快递公司".
                            if (mAdapter.getItemsSize() < 1) {
                                mNumTV.setVisibility(View.GONE);
                            } else {
                                mNumTV.setVisibility(View.VISIBLE);

                                mNumTV.setText("共" + mAdapter.getItemsSize() + "家快递公司");
                            }
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
            }
            // Message 1456 is consumed here, and any other code falls through to the base handler.
            return false;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so changes made in price management appear on return.
        showLoadingDialog(null);
        AppHttp.getInstance().getStationExpressList();
        super.onResume();
    }
}
