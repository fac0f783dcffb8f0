/*
 * Collects a new staff member's name, phone and password and submits them to the server. A tap on
 * submit checks the three fields in order and, when all are filled, calls AppHttp.newAddStaff. The
 * reply comes back through handleMessage, which closes the activity on success so the staff list
 * screen that opened it reloads in its own onResume.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.view.TextWatcherExt;

public class StaffNewAddStaffActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText mNameEdit;
    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    private TextView mSubmitTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_station_new_add_staff);
        super.findViewById();
        getAppTitle().setCommonTitle("新增员工");
        mNameEdit= (EditText) findViewById(R.id.name);
        mPhoneEdit= (EditText) findViewById(R.id.phone);
        mPasswordEdit= (EditText) findViewById(R.id.password);
        // The password field starts with a default value, so the form can be sent without typing
        // one; the trim below still rejects a field cleared down to blanks.
        mPasswordEdit.setText("88888888");
        mSubmitTV= (TextView) findViewById(R.id.submit_TV);
        mSubmitTV.setOnClickListener(this);
        mPhoneEdit.addTextChangedListener(new TextWatcherExt(1) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.submit_TV){
            String name=mNameEdit.getText().toString().trim();
            // The phone has every space removed, not just the outer ones, so digits typed with
            // spacing are sent as one string; only emptiness is checked after that.
            String phone=mPhoneEdit.getText().toString().replace(" ","");
            String password=mPasswordEdit.getText().toString().trim();
            // Checks run in the order name, phone, password; the first empty field shows its toast
            // and stops the submit, so one tap shows at most one message.
            if (isEmpty(name)){
                showToast("请填写姓名");
                return;
            }
            if (isEmpty(phone)){
                showToast("请正确填写手机号");
                return;
            }
            if (isEmpty(password)){
                showToast("请填写密码");
                return;
            }
            AppHttp.getInstance().newAddStaff(name,phone,password);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only this what code is taken as the add-staff reply; any other message falls through to
        // the base handler.
        if (msg.what==1490){
            cancelLoadingDialog();
            final ReqResult result = JSON.parser(msg.obj);
            // On success the toast and finish run on the UI thread; on failure the server's
            // message is shown instead and the form stays open.
            if (checkLoginStatus(result)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("新增成功");
                        finish();
                    }
                });
            }else {
                showToast(result.getMessage());
            }
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
