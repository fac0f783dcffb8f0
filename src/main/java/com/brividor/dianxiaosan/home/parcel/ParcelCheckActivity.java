/*
 * Shows the parcels awaiting collection and lets the user collect them. The "type" extra picks the
 * source: type 1 loads by the "code" extra, any other value loads by the "bagCode" extra. Messages
 * 900 and 902 carry the parcel list, which is shown as the current parcel followed by the others.
 * The collect-all view asks for confirmation and then sends the adapter's uncollected ids. Message
 * 904 marks the collected parcels as taken and updates the waiting count.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.ParcelCheckAdapter;
import com.brividor.dianxiaosan.model.ParcelCheckBean;
import com.brividor.dianxiaosan.model.ParcelCheckResultBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.ui.dialog.AppDialog;

import java.util.ArrayList;
import java.util.HashSet;

public class ParcelCheckActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * 1:扫描寄件码
     * 其他:输入投递袋编码
     */
    private int                   type;

    private TextView              mWaitNum;
    private TextView              mCheckAlls;
    private ListView              mListView;
    private ParcelCheckAdapter    mAdapter;
    private ArrayList<ParcelCheckBean> otherParcel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // type is read before super.onCreate and defaults to 0 when the extra is absent, which
        // selects the bag-code request below.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        if (type == 1) {
            String code = getIntent().getStringExtra("code");
            AppHttp.getInstance().stationParcelByCode(code, 0);
        } else {
            String bagCode = getIntent().getStringExtra("bagCode");
            AppHttp.getInstance().stationParcelCheckAlls(bagCode);
        }
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.parcel_check);
        super.findViewById();
        getAppTitle().setCommonTitle("核对包裹信息");

        mWaitNum = (TextView) findViewById(R.id.parcel_check_wait_num);
        mCheckAlls = (TextView) findViewById(R.id.parcel_check_alls);
        mCheckAlls.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.parcel_check);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 900:
            case 902: {
                onRefreshComplete();
                final ReqResult<ParcelCheckResultBean> checkResult = JSON.parser(msg.obj,
                    ParcelCheckResultBean.class);
                // A reply takes one of three paths. An accepted result with a nonzero isEffect
                // fills the list. A result with isEffect 0 gets a toast chosen by type and closes
                // the screen. Anything else, including a failed login check, has its message
                // toasted.
                if (checkLoginStatus(checkResult) && checkResult.getResult() != null && checkResult.getResult().getIsEffect() != 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ParcelCheckResultBean resultBean = checkResult.getResult();
                            ParcelCheckBean currentParcel = resultBean.getCurrentParcel();
                            otherParcel = resultBean.getOtherParcel();
                            // The current parcel is inserted at index 0 so it is listed first and
                            // included in the count: with 2 other parcels the text reads
                            // "共3个包裹待收取".
                            otherParcel.add(0, currentParcel);
                            // Each reply builds a new adapter. onClick and message 904 both work
                            // on whichever adapter is current.
                            mAdapter = new ParcelCheckAdapter(otherParcel, (ParcelCheckActivity) getContext(), mListView);
                            mListView.setAdapter(mAdapter);
                            mWaitNum.setText("共" + otherParcel.size() + "个包裹待收取");
                        }

                    });

                } else if(checkResult.getResult() != null && checkResult.getResult().getIsEffect() == 0){
                	if(type == 1) {
                        showToast("寄件码无效,请重试!");
                      }else{
                        showToast("投递袋编码无效,请重试!");
                      }
                	ParcelCheckActivity.this.finish();
                }else{
                	showToast(checkResult.getMessage());
                }
                return true;
            }
            case 904: {
                cancelLoadingDialog();
                final ReqResult<Boolean> takeResult = (ReqResult<Boolean>) JSON.parser(msg.obj);
                if (checkLoginStatus(takeResult)) {
                    showToast("收取成功");
                    // arg1 carries the collected parcel's id, and 0 stands for all listed parcels.
                    // For example, arg1 = 12 marks only the parcel whose id is 12, while arg1 = 0
                    // marks every item.
                    int id = msg.arg1;
                    if (id != 0) {
                        for (ParcelCheckBean parcel : mAdapter.getItems()) {
                            if (parcel.getId() == id) {
                                parcel.setIsTake(1);
                            }
                        }
                    } else {
                        for (ParcelCheckBean parcel : mAdapter.getItems()) {
                            parcel.setIsTake(1);
                        }
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The count is taken from the untaken set after the marking above.
                            // With 3 listed parcels and one collected it reads "共2个包裹待收取", and
                            // when none remain the single-parcel layout is hidden.
                            HashSet<Integer> unTakedSet = mAdapter.getUnTakedSet();
                            mWaitNum.setText("共" + unTakedSet.size() + "个包裹待收取");
                            if (unTakedSet.isEmpty()) {
                                findViewById(R.id.parcel_check_one_layout).setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                    });
                } else {
                    showToast(takeResult.getMessage());
                }

                return false;
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parcel_check_alls:
                // With no adapter yet, or no uncollected ids, the click does nothing, so no empty
                // request can be sent.
                if (mAdapter == null || mAdapter.getUnTakedSet() == null || mAdapter.getUnTakedSet().size() == 0) {
                    return;
                }
                final HashSet<Integer> idsSet = mAdapter.getUnTakedSet();
                final AppDialog dialog = new AppDialog(this);
                dialog.setContent("确定收取" + idsSet.size() + "个包裹?");
                dialog.setCancelClickListener("取消", null);
                dialog.setConfirmClickListener("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showLoadingDialog(null);
                        // HashSet.toString gives a form such as "[3, 7]", and stripping the
                        // brackets and spaces yields "3,7". The order of the ids follows the set's
                        // iteration order.
                        String ids = idsSet.toString().replace("[", "").replace("]", "").replace(" ", "");
                        AppHttp.getInstance().stationReceiveByIds(ids);
                    }
                });
                dialog.show();
                break;
        }
    }
}
