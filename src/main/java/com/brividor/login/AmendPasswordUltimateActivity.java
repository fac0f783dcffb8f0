/*
 * Runs the final step of a password change: it checks the old password and the new one typed
 * twice, sends them through AppHttp, and returns to MainActivity on success. onClick does the
 * checks and starts the request, and handleMessage receives the reply as message 1500.
 */
package com.brividor.login;

import android.content.Intent;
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
import com.obsavio.take.MainActivity;

public class AmendPasswordUltimateActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText mOldPasswordEdit, mNewPasswordEdit, mNew2PasswordEdit;
    private TextView mSubmitTV;
    private String loginPhone;
    private int clickCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.amend_password_ultimate_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("修改密码");

        mOldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);
        mNewPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
        mNew2PasswordEdit = (EditText) findViewById(R.id.new2_password_edit);

        mSubmitTV = (TextView) findViewById(R.id.submit_TV);
        mSubmitTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.submit_TV://确认提交
                // Fields are trimmed, so surrounding spaces neither count toward the six-character
                // minimum nor reach the server.
                String oldPassword = mOldPasswordEdit.getText().toString().trim();
                String newPassword = mNewPasswordEdit.getText().toString().trim();
                String new2Password = mNew2PasswordEdit.getText().toString().trim();
                // Checks run in order and stop at the first failure: old password present and at
                // least 6 characters, then each new entry at least 6, then the two new entries
                // equal, then different from the old one. For example, old abc123 with both new
                // fields abc123 passes every length check but is refused as unchanged.
                if (isEmpty(oldPassword)) {
                    showToast("请输入原密码");
                } else if (oldPassword.length() < 6) {
                    showToast("原密码输入错误");
                } else if (isEmpty(newPassword) || newPassword.length() < 6) {
                    showToast("请输入6-12位正确密码");
                } else if (isEmpty(new2Password) || new2Password.length() < 6) {
                    showToast("请输入6-12位正确密码");
                } else if (newPassword.equals(new2Password)) {
                    if (oldPassword.equals(new2Password)) {
                        showToast("新密码和原密码不能相同");
                    } else {
                        showLoadingDialog(null);
                        AppHttp.getInstance().amendPasswordUltimate(oldPassword, newPassword);
                    }

                } else {
                    showToast("两次输入的密码不一致");
                }
                break;

            default:
                break;
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1500:
                cancelLoadingDialog();
                ReqResult result = JSON.parser(msg.obj);
                // On acceptance, MainActivity is started with CLEAR_TOP, which removes activities
                // above an existing instance in the task, and it gets index 2 in its extras. This
                // screen then finishes.
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", 2);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    });


                } else {
                    showToast(result.getMessage());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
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
