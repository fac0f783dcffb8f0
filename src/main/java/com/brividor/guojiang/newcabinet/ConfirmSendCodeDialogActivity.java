/*
 * Full-screen prompt that slides up from the bottom to take a six-character receive or send code.
 * When type is 1 it asks for the receive code and names the give-phone of the passed
 * ServiceTaskBean; any other type asks for the send code and names the bean's phone. When a task
 * is present, the code input's callback hands a complete code back to the caller as the "code"
 * extra with RESULT_OK. The close icon calls finish(), which slides the screen out and hides the
 * keyboard.
 */
package com.brividor.guojiang.newcabinet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;

import droid.frame.app.Callback;
import droid.frame.utils.Android;
import droid.frame.view.CodeLinearLayout;

@Deprecated
public class ConfirmSendCodeDialogActivity extends BaseActivity2 {
    private ServiceTaskBean serviceTaskBean = null;
    private int type;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is stretched to fill the screen with no decor padding before super.onCreate
        // runs.
        overridePendingTransition(R.anim.in_bottom2top, 0);
        serviceTaskBean = (ServiceTaskBean) getIntent().getSerializableExtra("item");
        type = getIntent().getIntExtra("type",0);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_task_send_code);
        super.findViewById();

        if(type == 1){
            ((TextView) findViewById(R.id.title_tv)).setText("请输入收件码");
        }else {
            ((TextView) findViewById(R.id.title_tv)).setText("请输入寄件码");
        }

        CodeLinearLayout codeLinearLayout = (CodeLinearLayout) findViewById(R.id.task_sendcode_input_layout);
        ImageView closeIV = (ImageView) findViewById(R.id.close_iv);
        TextView messageTipTV = (TextView) findViewById(R.id.send_message_tip_tv);
        // Without a task bean, the tip text and the callback are both skipped, so the screen can
        // only be closed without returning a code.
        if (serviceTaskBean != null) {
            if(type == 1){
                messageTipTV.setText("收件码已发送到" + serviceTaskBean.getGivePhone() + "手机上\n也可在火箭令牌中获取");
            }else {
                messageTipTV.setText("寄件码已发送到" + serviceTaskBean.getPhone() + "手机上\n也可在火箭令牌中获取");
            }
            codeLinearLayout.setCallback(new Callback() {
                @Override
                public void execute(Object... args) {
                    String code = codeLinearLayout.getText();
                    // Input of any length other than six is ignored; a six-character code finishes
                    // with RESULT_OK.
                    if (code.length() == 6) {
                        Intent intent = new Intent();
                        intent.putExtra("code", code);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish(), so the screen slides down instead
        // of using the default transition.
        overridePendingTransition(0, R.anim.out_top2bottom);
        Android.hideSoftInput(getContext());
    }
}
