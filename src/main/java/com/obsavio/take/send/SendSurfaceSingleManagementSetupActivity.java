/*
 * Activity that opens a waybill account for one company. It gets the company as a
 * SendSurfaceSingleManagementCanBeOpenedBean in the intent extra "item". findViewById shows the
 * company logo and name, then dataViewStatus relabels the second field by account type. Tapping
 * the setup button validates the fields for that type and calls sendSurfaceSingleManagementSetup.
 * Each type puts the second field into a different argument slot. The reply, message 1478, shows a
 * success toast and closes the screen, or shows the server's message.
 */
package com.obsavio.take.send;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.SendSurfaceSingleManagementCanBeOpenedBean;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;

/**
 * 面单设置
 */
public class SendSurfaceSingleManagementSetupActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView mInstantAccountSetup;
    private EditText mEtworkMarking;
    private SendSurfaceSingleManagementCanBeOpenedBean item;
    private EditText mCustomerNumber;
    private TextView mTextView2;
    private EditText mCustomerID;
    private LinearLayout mLinearlayout3;

    protected void onCreate(Bundle savedInstanceState) {
        // item is assigned before anything else so it is already set when findViewById
        // dereferences it. The launching intent must carry "item", or reading its name throws.
        item = (SendSurfaceSingleManagementCanBeOpenedBean) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
    }

    protected void findViewById() {
        setContentView(R.layout.send_surface_single_management_setup_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("面单号开通");
        ImageView expressCompanyIcon = (ImageView) findViewById(R.id.express_company_icon);
        TextView expressCompanyName = (TextView) findViewById(R.id.express_company_name);
        findViewById(R.id.how_to_get).setOnClickListener(this);
        mCustomerNumber = (EditText) findViewById(R.id.customer_number);
        mTextView2 = (TextView) findViewById(R.id.textview2);
        mCustomerID = (EditText) findViewById(R.id.customer_id);
        mLinearlayout3 = (LinearLayout) findViewById(R.id.linearlayout3);
        mEtworkMarking = (EditText) findViewById(R.id.etwork_marking);
        mInstantAccountSetup = (TextView) findViewById(R.id.instant_account_setup);
        mInstantAccountSetup.setOnClickListener(this);

        // Without a mapped drawable name the icon keeps whatever the layout defines.
        if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(item.getName()))) {
            expressCompanyIcon.setImageResource(getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(item.getName()), "drawable", getPackageName()));
        }
        expressCompanyName.setText(item.getName());

        // Must run after the views above are found, since it writes to mTextView2, mCustomerID and
        // mLinearlayout3.
        dataViewStatus();
    }

    /**
     * 界面状态
     */
    public void dataViewStatus() {
        // Types 1 and 3 ask for a waybill password and type 2 for a monthly account number. Only
        // type 3 shows mLinearlayout3. Any other type leaves the layout's defaults.
        if (item.getAccountType() == 1) {
            mTextView2.setText("面子面单密码：");
            mCustomerID.setHint("请输入电子面单密码");
            mLinearlayout3.setVisibility(View.GONE);
        } else if (item.getAccountType() == 2) {
            mTextView2.setText("月结编号：");
            mCustomerID.setHint("请输入月结编号");
            mLinearlayout3.setVisibility(View.GONE);
        } else if (item.getAccountType() == 3) {
            mTextView2.setText("面子面单密码：");
            mCustomerID.setHint("请输入电子面单密码");
            mLinearlayout3.setVisibility(View.VISIBLE);
        }
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1478:
                cancelLoadingDialog();
                // The reply is parsed as a String list, but only its login status and message are
                // used.
                final ReqResult result = JSON.parseList(msg.obj, String.class);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // finish() runs right after the toast, so success closes the screen
                            // and returns to the caller.
                            showToast("开通成功");
                                finish();
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                // Returning true marks 1478 as consumed, whatever the outcome.
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // All three fields are read on every click, including taps on how_to_get, where they go
        // unused.
        String certificateOfAuthorization = mCustomerNumber.getText().toString().trim();
        // Despite the variable name, this holds the second field: the password for types 1 and 3,
        // or the monthly number for type 2.
        String companyName = mCustomerID.getText().toString().trim();
        String etworkMarking = mEtworkMarking.getText().toString().trim();

        switch (view.getId()) {
            case R.id.how_to_get:
                DialogMgr.howToGetDialog(getContext());
                break;
            //开通
            case R.id.instant_account_setup:
                // Checks run in order and stop at the first empty field, so only one toast is
                // shown. For example, type 2 with account "A1" and number "M9" calls setup(id,
                // "A1", null, "M9", null). Type 1 puts the password in the third slot. Type 3 also
                // needs a network marking, sent in the fifth slot. For any other type, nothing
                // happens.
                if (item.getAccountType() == 1) {
                    if(isEmpty(certificateOfAuthorization)) showToast("请输入账号");
                    else if(isEmpty(companyName)) showToast("请输入电子面单密码");
                    else
                        AppHttp.getInstance().sendSurfaceSingleManagementSetup(item.getId(), certificateOfAuthorization, companyName, null, null);
                } else if (item.getAccountType() == 2) {
                    if(isEmpty(certificateOfAuthorization)) showToast("请输入账号");
                    else if(isEmpty(companyName)) showToast("请输入月结编号");
                    else
                        AppHttp.getInstance().sendSurfaceSingleManagementSetup(item.getId(), certificateOfAuthorization, null, companyName, null);
                } else if (item.getAccountType() == 3) {
                    if(isEmpty(certificateOfAuthorization)) showToast("请输入账号");
                    else if(isEmpty(companyName)) showToast("请输入电子面单密码");
                    else if(isEmpty(etworkMarking)) showToast("请输入网点标示");
                    else
                        AppHttp.getInstance().sendSurfaceSingleManagementSetup(item.getId(), certificateOfAuthorization, companyName, null, etworkMarking);
                }
                break;
            default:
                break;
        }
    }
}
