/*
 * One recharge tab for a single channel, SMS (1) or WeChat messages (2). On creation it requests
 * the current balances and unit prices. Once the reply fills item, the tab shows its channel's
 * balance and price and updates the amount due as the user types a count. Submit sends the count,
 * channel and unit price to create an order. The order reply, filtered by the channel in arg1,
 * opens SmsPayActivity with the count, balance, price and order id.
 */
package com.obsavio.take.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.model.MessageNumBean;

import droid.frame.utils.android.MathUtils;

public class SmsReChargeFragment extends BaseFragment implements View.OnClickListener {


    private String[] dataArr;
    private TextView mSmsRemain;
    private TextView mSmsPrice;
    private TextView mMoneyTV;
    private EditText mInput;

    private ImageView mSubmit;
    /**
     * Balances and unit prices for both channels. It is null until the getMessageNum reply is
     * handled, and submit sends nothing while it is null.
     */
    private MessageNumBean item;


    private int smsType;

    /**
     * Effective channel: the "type" argument when nonzero, otherwise the "sms" argument. It equals
     * smsType whenever smsType is set, so each "smsType == n || smsType2 == n" test reduces to
     * smsType2 == n.
     */
    private int smsType2;

    /**
     * Count text captured at submit and reused when the order reply builds the checkout intent.
     */
    private String smsCount = "";
    @Override
    protected void findViewById() {
        setContentView(R.layout.sms_rechage);
        super.findViewById();

        Bundle bundle = getArguments();
        smsType = bundle.getInt("type");

        smsType2 = smsType != 0 ? smsType : bundle.getInt("sms");


        mSmsRemain = (TextView) findViewById(R.id.sms_number);
        mSmsPrice = (TextView) findViewById(R.id.sms_price);
        mSubmit = (ImageView) findViewById(R.id.submit);
        // The listener is set even while the input is empty; onClick's empty check handles that
        // case with a toast.
        mSubmit.setOnClickListener(this);
        mMoneyTV = (TextView) findViewById(R.id.money);
        mInput = (EditText) findViewById(R.id.sms_input);

        // A tab uses its own type; the "sms" argument applies only when the tab has no type of
        // its own.
        if(smsType == 1 || smsType2 == 1) {
            mInput.setHint("请填写短信充值条数");
        }else if(smsType == 2 || smsType2 ==2 ){
            mInput.setHint("请填写微信充值条数");
        }

        mInput.addTextChangedListener(new TextWatcherExt() {

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input detaches the submit listener so taps do nothing, and any text
                // reattaches it.
                if(!isEmpty(s)) {
                    mSubmit.setOnClickListener(SmsReChargeFragment.this);
                    try {
                        // A count that does not parse as an int, such as one above 2147483647, is
                        // logged and the amount due keeps its last value.
                        int num = Integer.parseInt(s.toString());
                        price(num);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }else{
                    mSubmit.setOnClickListener(null);
                }
            }
        });

        // Balances are requested only after the views exist, so the reply always has labels to
        // fill.
        AppHttp.getInstance().getMessageNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                smsCount = mInput.getText().toString();
                if(isEmpty(smsCount)){
                    showToast("请输入充值条数");
                    return;
                }
                // If the balances have not loaded yet, submit shows no dialog and sends no order.
                if(!isEmpty(smsCount) && item != null){
                    showLoadingDialog(null);
                    if(smsType == 1 || smsType2 == 1) {
                        // The count is sent as typed text, together with the channel and that
                        // channel's unit price.
                        AppHttp.getInstance().takeSmsOrderSubmit(smsCount, 1,item.getSmsPrice());
                    }else if(smsType == 2 || smsType2 ==2 ){
                        AppHttp.getInstance().takeSmsOrderSubmit(smsCount, 2,item.getWxSmsPrice());
                    }
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1434:
                cancelLoadingDialog();
                // The reply is parsed here, but item and the labels are changed only inside the
                // UI-thread runnable.
                final ReqResult<MessageNumBean> messageResult = JSON.parser(msg.obj, MessageNumBean.class);

                getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(messageResult)) {
                            item = messageResult.getResult();
                            if(item != null) {
                                if(smsType == 1 || smsType2 == 1) {
                                    mSmsRemain.setText(String.format("当前剩余数量: %s条", item.getSmsCount()));
                                    mSmsPrice.setText(String.format("单价: %s元/条", item.getSmsPrice()));
                                }else if(smsType == 2 || smsType2 ==2 ){
                                    mSmsRemain.setText(String.format("当前剩余数量: %s条", item.getWxSmsCount()));
                                    mSmsPrice.setText(String.format("单价: %s元/条", item.getWxSmsPrice()));
                                }

                            }
                        } else {
                            showToast(messageResult.getMessage());
                        }
                    }
                });
                return false;
            case 1128:
                cancelLoadingDialog();
                ReqResult result = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(result)) {
                    // arg1 carries the channel of the reply. Only a reply matching this tab's channel
                    // opens checkout.
                    if(msg.arg1 == smsType || msg.arg1 == smsType2 ) {
                        Intent intent = new Intent();
                        intent.setClass(getActivityContext(), SmsPayActivity.class);
                        // item is non-null here, because this tab sends an order only after item
                        // has loaded, so a reply for its channel always finds balances.
                        if(msg.arg1 == 1) {
                            intent.putExtra("number", smsCount);
                            intent.putExtra("remain", item.getSmsCount());
                            intent.putExtra("price", item.getSmsPrice());
                        }else if(msg.arg1 == 2){
                            intent.putExtra("number", smsCount);
                            intent.putExtra("remain", item.getWxSmsCount());
                            intent.putExtra("price", item.getWxSmsPrice());
                        }
                        // The order id is the String payload of the reply.
                        intent.putExtra("orderId", (String) result.getResult());
                        startActivity(intent);
                    }
                } else {
                    showToast(result.getMessage());
                }
                return false;
        }
        return super.handleMessage(msg);
    }


    /**
     * Computes the amount due for both channels from the count and unit prices, but shows only
     * this tab's. It returns early until item loads, so a count typed before then shows no amount
     * until the text changes again.
     */
    public void price(int num){
        if(item == null){
            return;
        }
        double money = MathUtils.mul(num,item.getSmsPrice());
        double wMoney = MathUtils.mul(num,item.getWxSmsPrice());
        if(smsType == 1 || smsType2 == 1) {
            mMoneyTV.setText("*需支付" + money + "元");
        }else if(smsType == 2 || smsType2 ==2 ){
            mMoneyTV.setText("*需支付" + wMoney + "元");
        }
    }

}
