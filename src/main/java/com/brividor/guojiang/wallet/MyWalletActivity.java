/*
 * Shows the wallet balance passed in through the "money" extra, with links to the money record
 * list, the withdrawal screen and the phone dialog. The withdrawal screen is started for result
 * 102, and on success the money it returns replaces the shown balance.
 */
package com.brividor.guojiang.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.obsavio.station.R;

public class MyWalletActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView mAccountMoneyTV;

    private String money = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because findViewById, which writes money into the label, is
        // not called here and so runs from the base setup.
        money = getIntent().getStringExtra("money");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_my_wallet);
        super.findViewById();

        this.getAppTitle().setCommonTitle("我的钱包");
        findViewById(R.id.with_draw_tv).setOnClickListener(this);
        findViewById(R.id.money_record_tv).setOnClickListener(this);
        findViewById(R.id.client_phone_tv).setOnClickListener(this);
        mAccountMoneyTV = (TextView) findViewById(R.id.wallet_money_tv);
        mAccountMoneyTV.setText(money);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.money_record_tv:
                startActivity(WalletMoneyRecordActivity.class);
                break;
            case R.id.with_draw_tv:
                // The withdrawal screen loads its own balance through its own request; the value
                // shown here is not passed to it.
                startActivityForResult(new Intent(getContext(), CourierTakeMoneyFromAccountActivity.class), 102);
                break;
            case R.id.client_phone_tv:
                DialogMgr.showPhoneDialog(getContext(), null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == 102){
            // The extra comes from CourierTakeMoneyFromAccountActivity when its 102 result is OK.
            money = data.getStringExtra("money");
            mAccountMoneyTV.setText(money);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
