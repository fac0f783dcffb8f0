/*
 * Popup of wallet record filters; each choice reloads WalletMoneyRecordActivity with a filter code
 * and closes the popup. The type given to the constructor is the filter already in effect, so
 * choosing it again only dismisses without reloading.
 */
package com.brividor.guojiang.wallet;

import android.view.View;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;
import com.obsavio.take.weight.popupwindow.BasePopupWindow;

public class WalletMoneyFilterPopwin extends BasePopupWindow implements View.OnClickListener {

    /**
     * onClick casts this to WalletMoneyRecordActivity, so any other activity passed in throws
     * ClassCastException on the first filter tap.
     */
    private BaseActivity2 activity = null;

    /**
     * Current filter code; the buttons use 0, 1, 2, 3 and 5.
     */
    private int type;

    public WalletMoneyFilterPopwin(BaseActivity2 context, int type) {
        super(context, R.style.popup_window_small2big);
        activity = context;
        this.type = type;
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.layout_wallet_money_record_pop);

        findViewById(R.id.all_tv).setOnClickListener(this);
        findViewById(R.id.brokerage_tv).setOnClickListener(this);
        findViewById(R.id.with_draw_tv).setOnClickListener(this);
        findViewById(R.id.message_tv).setOnClickListener(this);
        findViewById(R.id.team_award_tv).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.all_tv:
                // Every filter calls loadData with 1 as its first argument; e.g. opened with type
                // 2, tapping all_tv reloads with (1, 0), while tapping with_draw_tv just closes
                // the popup.
                if (type != 0) {
                    ((WalletMoneyRecordActivity) activity).loadData(1, 0);
                }
                this.dismiss();
                break;
            case R.id.brokerage_tv:
                if (type != 1) {
                    ((WalletMoneyRecordActivity) activity).loadData(1, 1);
                }
                this.dismiss();
                break;
            case R.id.with_draw_tv:
                if (type != 2) {
                    ((WalletMoneyRecordActivity) activity).loadData(1, 2);
                }
                this.dismiss();
                break;
            case R.id.message_tv:
                if (type != 3) {
                    ((WalletMoneyRecordActivity) activity).loadData(1, 3);
                }
                this.dismiss();
                break;
            case R.id.team_award_tv:
                if (type != 5) {
                    ((WalletMoneyRecordActivity) activity).loadData(1, 5);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
