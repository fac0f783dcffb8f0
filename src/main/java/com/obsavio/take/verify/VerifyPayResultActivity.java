/*
 * Shows the result screen that VerifyOrderPayActivity opens after a successful station payment.
 * Its single button moves on to RegVerifyActivity1 and finishes this screen, so Back does not
 * return to it.
 */
package com.obsavio.take.verify;

import android.os.Bundle;
import android.view.View;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

public class VerifyPayResultActivity extends BaseActivity2{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_verify_pay_result);
        super.findViewById();
        getAppTitle().setCommonTitle("支付结果");
        findViewById(R.id.fill_information_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegVerifyActivity1.class);
                finish();
            }
        });
    }
}
