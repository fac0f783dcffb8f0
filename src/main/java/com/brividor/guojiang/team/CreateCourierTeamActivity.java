/*
 * Collects a team's name, manifesto and introduction, then sends a create request. Each field gets
 * an InputFilterExt(4) and a watcher that cuts its text to 10, 20 or 200 characters. A tap on
 * create runs the checks in order and stops at the first failure, showing one toast. If all checks
 * pass, it shows a loading dialog and calls teamCreate. When the 1398 reply arrives, the dialog is
 * cancelled, and the screen closes on success or shows the server's message.
 */
package com.brividor.guojiang.team;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.view.DeleteEditText;
import com.obsavio.station.R;

import droid.frame.view.InputFilterExt;
import droid.frame.view.TextWatcherExt;

/**
 * 创建战队
 * @ClassName: CreateCourierTeamActivity
 */
public class CreateCourierTeamActivity extends BaseActivity2 implements View.OnClickListener {
    private DeleteEditText mTeamNameE, mTeamManifestoTV, mTeamIntroduceE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.create_courier_team_activity);
        super.findViewById();

        getAppTitle().setCommonTitle("创建战队");

        mTeamNameE = (DeleteEditText) findViewById(R.id.team_name_tv);
        mTeamManifestoTV = (DeleteEditText) findViewById(R.id.team_manifesto_tv);
        mTeamIntroduceE = (DeleteEditText) findViewById(R.id.team_introduce_tv);

        TextView mGiveUpTV = (TextView) findViewById(R.id.give_up_tv);
        TextView mCreateTV = (TextView) findViewById(R.id.create_tv);
        mGiveUpTV.setOnClickListener(this);
        mCreateTV.setOnClickListener(this);

        mTeamNameE.setFilters(new InputFilter[]{new InputFilterExt(4)});
        mTeamNameE.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, pasting 12 characters keeps the first 10 and moves the cursor to
                // the end. The setText call fires this watcher again, but the length is now 10, so
                // it stops there.
                if (s.length() > 10) {
                    mTeamNameE.setText(s.toString().substring(0, 10));
                    mTeamNameE.setSelection(mTeamNameE.getText().toString().length());

                }
            }
        });

        mTeamManifestoTV.setFilters(new InputFilter[]{new InputFilterExt(4)});
        mTeamManifestoTV.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Longer manifesto text is cut to 20 characters, and the cursor is placed at the
                // end.
                if (s.length() > 20) {
                    mTeamManifestoTV.setText(s.toString().substring(0, 20));
                    mTeamManifestoTV.setSelection(mTeamManifestoTV.getText().toString().length());

                }
            }
        });


        mTeamIntroduceE.setFilters(new InputFilter[]{new InputFilterExt(4)});
        mTeamIntroduceE.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The introduction is capped at 200 characters in the same way.
                if (s.length() > 200) {
                    mTeamIntroduceE.setText(s.toString().substring(0, 200));
                    mTeamIntroduceE.setSelection(mTeamIntroduceE.getText().toString().length());

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.give_up_tv:
                // Giving up closes the screen without sending anything.
                finish();
                break;
            case R.id.create_tv:
                if (isEmpty(mTeamNameE.getText().toString())) {
                    showToast("战队名称不能为空");
                    return;
                }
                // Together with the 10-character cap, this means the name must be 4 to 10
                // characters long.
                if (mTeamNameE.getText().toString().length() < 4) {
                    showToast("战队名称不小于4个字");
                    return;
                }
                if (isEmpty(mTeamManifestoTV.getText().toString())) {
                    showToast("战队宣言不能为空");
                    return;
                }
                // With the 20-character cap, the manifesto must be 5 to 20 characters long. The
                // introduction only needs to be non-empty, up to 200 characters.
                if (mTeamManifestoTV.getText().toString().length() < 5) {
                    showToast("战队宣言不小于5个字");
                    return;
                }
                if (isEmpty(mTeamIntroduceE.getText().toString())) {
                    showToast("战队介绍不能为空");
                    return;
                }
                // The loading dialog stays up until handleMessage receives reply 1398.
                showLoadingDialog(null);
                AppHttp.getInstance().teamCreate(mTeamNameE.getText().toString(), mTeamManifestoTV.getText().toString(), mTeamIntroduceE.getText().toString());
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1398: {
                cancelLoadingDialog();
                ReqResult reqResult = JSON.parser(msg.obj);
                if (checkLoginStatus(reqResult)) {
                    // On success the form closes. Otherwise it stays open with its text, so the
                    // user can retry.
                    finish();
                } else
                    showToast(reqResult.getMessage());
                // Returning false means the 1398 reply is not also passed to super.handleMessage.
                return false;
            }
        }
        return super.handleMessage(msg);
    }
}
