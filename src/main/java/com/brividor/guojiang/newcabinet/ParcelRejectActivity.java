/*
 * Lets a courier reject a parcel by choosing one of four reasons, then reports the outcome to the
 * calling screen. Each checkbox and its row act together as one radio choice. Submit sends the
 * chosen reason number, 1 to 4, with the parcel's detail id. The reply, message 1314, marks the
 * parcel rejected and returns it with its list position through RESULT_OK.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

public class ParcelRejectActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText mRemarkET;
    private CheckBox mException1_CB;
    private CheckBox mException2_CB;
    private CheckBox mException3_CB;
    private CheckBox mException4_CB;

    /**
     * The parcel to reject, from the "item" extra; when it is null, submit does nothing.
     */
    private NewParcelBean parcelBean = null;
    /**
     * Index of the parcel in the caller's list, passed back unchanged so the caller knows which
     * row changed.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so any setup started from the base onCreate
        // already sees them.
        parcelBean = (NewParcelBean) getIntent().getSerializableExtra("item");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        super.onCreate(savedInstanceState);
    }

    protected void findViewById() {

        this.setContentView(R.layout.activity_parcel_reject);

        super.findViewById();

        getAppTitle().setCommonTitle("选择原因");

        mRemarkET = (EditText) findViewById(R.id.remark_et);
        mException1_CB = (CheckBox) findViewById(R.id.reject_checkbox1);
        mException1_CB.setOnClickListener(this);
        mException2_CB = (CheckBox) findViewById(R.id.reject_checkbox2);
        mException2_CB.setOnClickListener(this);
        mException3_CB = (CheckBox) findViewById(R.id.reject_checkbox3);
        mException3_CB.setOnClickListener(this);
        mException4_CB = (CheckBox) findViewById(R.id.reject_checkbox4);
        mException4_CB.setOnClickListener(this);

        // The whole row is clickable as well as the box, and both go to the same case in onClick.
        findViewById(R.id.reject_item1).setOnClickListener(this);
        findViewById(R.id.reject_item2).setOnClickListener(this);
        findViewById(R.id.reject_item3).setOnClickListener(this);
        findViewById(R.id.reject_item4).setOnClickListener(this);
        findViewById(R.id.submit_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Each selection case checks one box and unchecks the other three, so at most one reason
        // is ever checked after a click.
        switch (viewId) {
            case R.id.reject_checkbox1:
            case R.id.reject_item1:
                // A tap on an already checked box still leaves it checked, because the box is set
                // explicitly rather than toggled.
                mException1_CB.setChecked(true);
                mException2_CB.setChecked(false);
                mException3_CB.setChecked(false);
                mException4_CB.setChecked(false);
                break;
            case R.id.reject_checkbox2:
            case R.id.reject_item2:
                mException1_CB.setChecked(false);
                mException2_CB.setChecked(true);
                mException3_CB.setChecked(false);
                mException4_CB.setChecked(false);
                break;
            case R.id.reject_checkbox3:
            case R.id.reject_item3:
                mException1_CB.setChecked(false);
                mException2_CB.setChecked(false);
                mException3_CB.setChecked(true);
                mException4_CB.setChecked(false);
                break;
            case R.id.reject_checkbox4:
            case R.id.reject_item4:
                mException1_CB.setChecked(false);
                mException2_CB.setChecked(false);
                mException3_CB.setChecked(false);
                mException4_CB.setChecked(true);
                break;
            // The checked box is mapped to reason number 1 to 4. Only reason 4 sends the remark
            // text; the others send an empty string.
            case R.id.submit_bt:
                if (parcelBean != null) {
                    if (mException1_CB.isChecked()) {
                        showLoadingDialog(null);
                        AppHttp.getInstance().courierRejectionParcel(parcelBean.getDetailId(), 1, "");
                    } else if (mException2_CB.isChecked()) {
                        showLoadingDialog(null);
                        AppHttp.getInstance().courierRejectionParcel(parcelBean.getDetailId(), 2, "");
                    } else if (mException3_CB.isChecked()) {
                        showLoadingDialog(null);
                        AppHttp.getInstance().courierRejectionParcel(parcelBean.getDetailId(), 3, "");
                    } else if (mException4_CB.isChecked()) {
                        showLoadingDialog(null);
                        AppHttp.getInstance().courierRejectionParcel(parcelBean.getDetailId(), 4, mRemarkET.getText().toString());
                    } else {
                        showToast("请选择拒收原因");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1314://包裹拒收
                cancelLoadingDialog();
                // Any exception while parsing or reading the reply, including a failed Boolean
                // cast, is shown as a rejection failure instead of escaping.
                try {
                    final ReqResult result = JSON.parser(msg.obj);
                    if (checkLoginStatus(result)) {
                        if ((Boolean) result.getResult()) {
                            showToast("包裹拒收成功");
                            // The rejected flag is set on the local bean so the caller can show
                            // the new state without reloading.
                            parcelBean.setRejectStatus(true);
                            Intent intent = new Intent();
                            intent.putExtra("item", parcelBean);
                            intent.putExtra("currentPosition", currentPosition);
                            setResult(RESULT_OK, intent);
                            // finish runs only on success; after a failure the screen stays open
                            // so the courier can submit again.
                            finish();
                        } else {
                            showToast("包裹拒收失败");
                        }
                    } else {
                        showToast(result.getMessage());
                    }
                } catch (Exception e) {
                    showToast("包裹拒收失败");
                }

                break;
            default:
                return super.handleMessage(msg);
        }
        // Returns true for a handled 1314 reply; other messages go to the base class.
        return true;
    }
}
