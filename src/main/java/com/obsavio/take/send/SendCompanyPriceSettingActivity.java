/*
 * Edits a courier's per-province price table. Rows come from the launching intent (or start as one
 * blank row) and are shown through SendCompanyPriceSettingAdapter. Each row's provinces are picked
 * in SendSelectProvinceActivity and returned through onActivityResult. Province names requested in
 * onCreate arrive in handleMessage and drive the "provinces not yet priced" counter. Saving checks
 * every row, then sends all rows as parallel comma-joined strings in one AppHttp call.
 */
package com.obsavio.take.send;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.PriceSettingBean;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class SendCompanyPriceSettingActivity extends BaseActivity2 implements View.OnClickListener {

    private SListView mListview;
    private SendCompanyPriceSettingAdapter mAdapter;
    private TextView mProvinceNum;
    /**
     * Full province list from the server reply; it stays null until that reply is handled, so the
     * counter can't be computed before then.
     */
    private String[] provinceNames;
    /**
     * Shared with the adapter, which also adds and removes rows.
     */
    private ArrayList<PriceSettingBean> items;
    private String expressId;
    private String expressName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that they are already set if the base class
        // builds the views during that call; findViewById below reads items and expressName.
        items = (ArrayList<PriceSettingBean>) getIntent().getSerializableExtra("items");
        expressId = getIntent().getStringExtra("expressId");
        expressName = getIntent().getStringExtra("expressName");
        super.onCreate(savedInstanceState);
        AppHttp.getInstance().selectProvinceList();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.send_company_price_setting_activity);
        super.findViewById();
        getAppTitle().setCommonTitle(expressName+"价格设置");

        mProvinceNum = (TextView) findViewById(R.id.province_num);
        findViewById(R.id.save).setOnClickListener(this);
        mListview = (SListView) findViewById(R.id.listview);
        // A missing or empty list becomes one blank row, so the user always has a row to fill in.
        if (items == null || items.size() == 0) {
            items = new ArrayList<>();
            PriceSettingBean priceSettingBean = new PriceSettingBean();
            items.add(priceSettingBean);
        }
        mAdapter = new SendCompanyPriceSettingAdapter(items, getContext());
        mListview.setAdapter(mAdapter);
        findViewById(R.id.add_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:
                dealUpdata();
                break;
            case R.id.add_tv:
                PriceSettingBean priceSettingBean = new PriceSettingBean();
                items.add(priceSettingBean);
                mAdapter.addNewItem();
                // Using the item count as the position scrolls the list to the row just added.
                mListview.setSelection(mAdapter.getItemsSize());
                break;
        
        }
    }

    /**
     * Nothing is sent if any row fails a check. The first failing row shows its toast, and the
     * loop stops there.
     */
    private void dealUpdata() {
        if(mListview.getAdapter()==null ||
                ((SendCompanyPriceSettingAdapter)mListview.getAdapter()).getItemsSize()<=0){
            return;
        }
        StringBuilder id =new StringBuilder();
        StringBuilder destination =new StringBuilder();
        StringBuilder simpleWeight =new StringBuilder();
        StringBuilder simplePrice =new StringBuilder();
        StringBuilder followWeight =new StringBuilder();
        StringBuilder followPrice =new StringBuilder();

        boolean isGo=true;
        for (PriceSettingBean priceSettingBean:((SendCompanyPriceSettingAdapter)mListview.getAdapter()).getItems()){
            if(isEmpty(priceSettingBean.getDestination())) {
                showToast("请选择省份");
                isGo = false;
                break;
            }
            // A price of zero counts as unset, so a row priced at 0 can never be saved.
            if(priceSettingBean.getSimplePrice()==0) {
                showToast("请设置首重价格");
                isGo = false;
                break;
            }
            if(priceSettingBean.getFollowPrice()==0) {
                showToast("请设置续重价格");
                isGo = false;
                break;
            }
            // Rows without a server id get a blank placeholder, so that position i lines up across
            // all six strings. For example, rows (id 7, new) give "7, ," while destinations give
            // "A,B,".
            if(isEmpty(priceSettingBean.getId())) {
                id.append(" ,");
            }else{
                id.append(priceSettingBean.getId() + ",");
            }
            // Every value, including the last, is followed by a comma, so each string ends with a
            // trailing comma.
            destination.append(priceSettingBean.getDestination()+",");
            simpleWeight.append(priceSettingBean.getSimpleWeight()+",");
            followWeight.append(priceSettingBean.getFollowWeight()+",");
            followPrice.append(priceSettingBean.getFollowPrice()+",");
            simplePrice.append(priceSettingBean.getSimplePrice()+",");

        }
        // expressId is sent with the rows to tie them to the courier being edited.
        if(isGo) {
            AppHttp.getInstance().savePrice(id.toString(),
                    destination.toString(),
                    simpleWeight.toString(),
                    simplePrice.toString(),
                    followWeight.toString(),
                    followPrice.toString(),
                    expressId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1480:
                cancelLoadingDialog();
                // Each handled branch closes the loading dialog first. It then parses the reply
                // and passes it to checkLoginStatus before acting on it.
                final ReqResult r = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(r)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("新增成功");
                        }
                    });

                }else{
                    showToast(r.getMessage());
                }
                break;
            case 1482:
                cancelLoadingDialog();
                final ReqResult expressResult = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(expressResult)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String result = (String) expressResult.getResult();
                            // The result is one comma-separated string of province names, and its
                            // length is the total count.
                            provinceNames=result.split(",");
                            int num=0;
                            for (PriceSettingBean priceSettingBean:items){
                                num=num+priceSettingBean.getNum();
                            }
                            // Unpriced count equals total provinces minus the sum of each row's
                            // num. For example, 10 names with rows of num 3 and 4 show
                            // "尚有3个省份未设置价格".
                            int num1=provinceNames.length-num;
                            mProvinceNum.setText("尚有"+num1+"个省份未设置价格");

                        }
                    });
                }else{
                    showToast(expressResult.getMessage());
                }
                break;
            case 1484:
                cancelLoadingDialog();
                final ReqResult rr1 = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(rr1)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("删除成功");
                        }
                    });

                }else{
                    showToast(rr1.getMessage());
                }
                break;
            default:return super.handleMessage(msg);
        }

        // Handled codes return false, and all other codes go to the base class.
        return false;
    }


    /**
     * 跳转省份选择界面
     */
    public void result(int position) {
        // Every row's provinces are joined with "、" (each followed by it), so the picker gets what
        // is already chosen across the table.
        StringBuilder sumDestination=new StringBuilder();
        for(PriceSettingBean priceSettingBean:mAdapter.getItems()){
            if (!isEmpty(priceSettingBean.getDestination()))
            sumDestination.append(priceSettingBean.getDestination()+"、");
        }
        Intent intent = new Intent(getContext(), SendSelectProvinceActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("sumDestination", sumDestination.toString());
        // The position goes out and comes back in the result, which tells onActivityResult which
        // row to update.
        intent.putExtra("destination",  mAdapter.getItem(position).getDestination());
        startActivityForResult(intent, 101);
    }
    private String[] results;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if(requestCode == 101){
                String result =data.getStringExtra("result");
                // Defaults to row 0 if the picker returned no position.
                int position=data.getIntExtra("position",0);
                if(isEmpty(result))
                    return;
                // The trailing "、" separator is stripped before splitting, or it would be saved in
                // the destination. For example, "A、B、" becomes "A、B", and num becomes 2.
                if ("、".equals(result.substring(result.length() - 1)))
                    result = result.substring(0, result.length() - 1);
                results=result.split("、");
                PriceSettingBean temp = mAdapter.getItem(position);
                temp.setNum(results.length);
                temp.setDestination(result);
                mAdapter.notifyDataSetChanged();
                int num=0;
                for (PriceSettingBean priceSettingBean:mAdapter.getItems()){
                    num=num+priceSettingBean.getNum();
                }
                // The counter is updated only after the province list has arrived; before that
                // there is no total to subtract from.
                if (provinceNames != null) {
                    int num1=provinceNames.length-num;
                    mProvinceNum.setText("尚有"+num1+"个省份未设置价格");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除接口
     */
    public void delete(String id) {
        // Sends the server delete for a saved row's id. The local row is removed separately
        // through deleteItem.
        AppHttp.getInstance().sendPriceDelete(id);
    }

    /**
     * 清除选中项
     */

    public void deleteItem(int priceSettingDelete) {
        mAdapter.deleteItem(priceSettingDelete);
    }
}
