/*
 * Wallet entry screen that links onward to other screens. The title button opens WebViewActivity
 * titled 帮助中心, and three rows, dispatched by view id in onClick, open capital history,
 * TakeMoneyFromAccoutActivity and BindWXAccoutActivity.
 */
package com.obsavio.take.wallet;

import android.content.Intent;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.WebViewActivity;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;

/***********************************************************************
 * <P>我的钱包
 ***********************************************************************/
public class MyWalletActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_wallet_my);
        super.findViewById();
        getAppTitle().setCommonTitle("我的钱包", new TitleRes("帮助中心", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // Only a title extra is passed to WebViewActivity here; nothing else is put on the
                // intent.
                intent.putExtra("title", "帮助中心");

                startActivity(intent);
            }
        }));

        findViewById(R.id.capital_history_TV).setOnClickListener(this);
        findViewById(R.id.cash_management_TV).setOnClickListener(this);
        findViewById(R.id.wechat_accout_TV).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.capital_history_TV:
                startActivity(new Intent(getContext(), CapitalHistoryActivity.class));
                break;
            case R.id.cash_management_TV:
                startActivity(new Intent(getContext(), TakeMoneyFromAccoutActivity.class));
                break;
            case R.id.wechat_accout_TV:
                Intent intent = new Intent(getContext(), BindWXAccoutActivity.class);
                // This is the only entry that adds an extra, passing isFrom as 0 to the binding
                // screen.
                intent.putExtra("isFrom", 0);
                startActivity(intent);
                break;
        }

    }
}
