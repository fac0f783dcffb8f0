/*
 * Lets the user tick destination provinces for one price scheme and returns them joined by "、".
 * onCreate reads the scheme's row position, the provinces already taken by other schemes
 * (sumDestination) and this scheme's own (destination), then requests the province list. The 1482
 * reply splits the comma-separated result into ProvinceBean rows, first marking sumDestination
 * entries as checked and locked through otherFocus, then marking destination entries as checked
 * and editable. A province named in both therefore ends up editable. Save gathers checked,
 * unlocked rows and returns them with position as the activity result.
 */
package com.obsavio.take.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ProvinceBean;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class SendSelectProvinceActivity extends BaseActivity2 {
    private SListView mListView;
    private SendSelectProvinceAdapter mAdapter;
    /**
     * Not used on this screen; it is echoed back in the result so the caller knows which scheme
     * row the provinces belong to.
     */
    private int position;
    private String sumDestination;
    private String destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        position = getIntent().getIntExtra("position", 0);
        sumDestination = getIntent().getStringExtra("sumDestination");
        destination = getIntent().getStringExtra("destination");
        super.onCreate(savedInstanceState);
        // The reply arrives in handleMessage under 1482 and fills the adapter attached in
        // findViewById.
        AppHttp.getInstance().selectProvinceList();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.send_select_province_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("选择省份");
        mListView = (SListView) findViewById(R.id.listview);
        mAdapter = new SendSelectProvinceAdapter(null, getContext());
        mListView.setAdapter(mAdapter);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                // Checked rows are joined with "、", with the separator left off when the checked
                // row is the list's last; e.g. rows A, B, C with A and C checked give "A、" then
                // "C", so "A、C".
                for (int j = 0; j < mAdapter.getItemsSize(); j++) {
                    ProvinceBean item = mAdapter.getItem(j);
                    // Locked rows belong to other schemes and are left out even though their boxes
                    // show as checked.
                    if (item.getChack() && !item.getOtherFocus()) {
                        if (j == mAdapter.getItemsSize() - 1) {
                            builder.append(item.getResult());
                        } else {
                            builder.append(item.getResult()+"、");
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("result", builder.toString());
                intent.putExtra("position", position);
                // The caller reads "result" and "position" from this intent; finish then returns
                // to it.
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1482://查询省份列表
                cancelLoadingDialog();
                final ReqResult expressResult = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(expressResult)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result string is split on commas, one row per piece, e.g. "A,B"
                            // gives two unchecked rows named A and B.
                            String[] split = ((String) expressResult.getResult()).split(",");
                            ArrayList<ProvinceBean> provinceBeans = new ArrayList<>();
                            for (int i = 0; i < split.length; i++) {
                                ProvinceBean bean = new ProvinceBean();
                                bean.setResult(split[i]);
                                provinceBeans.add(bean);
                            }
                            // mAdapter is created in findViewById, so the else branch is the one
                            // that replaces the rows.
                            if (mAdapter == null) {
                                mAdapter = new SendSelectProvinceAdapter(provinceBeans, getContext());
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(provinceBeans, true);
                            }

                            //处理其它方案勾选为不可再次勾选
                            if (isEmpty(sumDestination)) {
                                // An empty sumDestination ends the handler here, skipping both
                                // marking passes and the notifyDataSetChanged below.
                                return;
                            }
                            // Splitting, rejoining and resplitting on "、" yields the same pieces,
                            // e.g. "A、B" becomes "A、B、", loses its last character, and splits back
                            // to A and B.
                            String[] sumSplit = sumDestination.split("、");
                            StringBuffer buffer = new StringBuffer();
                            for (int j = 0; j < sumSplit.length; j++) {
                                buffer.append(sumSplit[j]);
                                buffer.append("、");
                            }
                            buffer.replace(buffer.length()-1, buffer.length(),"");
                            String[] sumDestinationSplit = buffer.toString().split("、");
                            // Matching is exact string equality with each row's name, so a name
                            // absent from the province list marks nothing.
                            for (ProvinceBean item : mAdapter.getItems()) {
                                for (String stringSum : sumDestinationSplit) {
                                    if (stringSum.equals(item.getResult())){
                                        item.setChack(true);
                                        item.setOtherFocus(true);
                                        item.setFacus(false);
                                    }
                                }
                            }

                            //处理本方案勾选状态为可取消
                            if (!isEmpty(destination)) {
                                // Runs after the lock pass, so a province in both strings ends
                                // with facus true and otherFocus false and can be unticked.
                                for (ProvinceBean item : mAdapter.getItems()) {
                                    String[] split1 = destination.split("、");
                                    for (String stringSum : split1) {
                                        if (stringSum.equals(item.getResult())){
                                            item.setChack(true);
                                            item.setFacus(true);
                                            item.setOtherFocus(false);
                                        }
                                    }
                                }
                            }

                            // A single refresh after both passes redraws every checkbox and
                            // background from the updated flags.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    showToast(expressResult.getMessage());
                }
                return false;
        }
        return super.handleMessage(msg);
    }
}
