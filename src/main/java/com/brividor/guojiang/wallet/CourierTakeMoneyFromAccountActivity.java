/*
 * Lets a courier withdraw wallet balance to a bound WeChat account. onCreate shows a loading
 * dialog and calls AppHttp.queryCourierWalletTakeMoneyInfo. handleMessage then reads openId, money
 * and the profile fields from a reply map; the bind layout, the amount watcher and the submit
 * checks all use those values. A text watcher and the withdraw-all button keep the "actual
 * arrival" label in step with the entered amount, and submit runs a chain of checks before it
 * sends the amount. Results from child screens started with codes 101 and 103 refresh the binding,
 * while 102 closes this screen and hands a money value back to its caller.
 */
package com.brividor.guojiang.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.android.MathUtils;

import java.util.HashMap;

public class CourierTakeMoneyFromAccountActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText mTakeMoneyET;

    private TextView mCurrentReachMoneyTV;

    private TextView mTotalMoneyTV;

    private View mUnBindWXLayout;

    private View mBindWXLayout;

    private CircularImage mWXHeadImageIV;

    private TextView mWXNameTV;

    private TextView mOverTotalMoneyTipsTV;

    private TextView mWXTips;

    /**
     * These two tips swap in the same label depending on whether mOpenId is empty;
     * updateWXStatusView and the reply handler both make that choice.
     */
    private String unBindWxTipStr = "绑定微信后，资金将直接提现至微信钱包-零钱";
    private String bindWxTipStr = "每周四进行提现审核，请在周三前提交提现申请";

    /**
     * Each template has one %1$s slot for a decimal string, so String.format(totalMoneyStr, "250")
     * puts 250 into the balance label.
     */
    private String currentReachMoneyStr = "实际到账：¥%1$s元";
    private String totalMoneyStr = "可提现余额：¥%1$s元";

    /**
     * Balance as text. It starts at "0", so until a reply sets it every check sees 0 < 100 and
     * treats the balance as too low. It is compared only after Double.parseDouble.
     */
    private String totalMoney = "0";
    /**
     * Last computed arrival figure, kept for display only; submit sends the edit text, not this
     * value.
     */
    private String takeMoney = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog stays up until handleMessage cancels it when a reply arrives.
        showLoadingDialog(null);
        AppHttp.getInstance().queryCourierWalletTakeMoneyInfo();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_courier_wallet_take_money);
        super.findViewById();

        // The history screen gets the current binding, and what it returns under request code 103
        // is handled in onActivityResult like a rebind.
        this.getAppTitle().setCommonTitle("提现", new TitleRes("提现记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WalletTakeMoneyHistoryActivity.class);
                intent.putExtra("openId", mOpenId);
                intent.putExtra("name", mWXName);
                intent.putExtra("headImgUrl", mWxHeadImageUrl);
                startActivityForResult(intent, 103);
            }
        }));

        mUnBindWXLayout = findViewById(R.id.unbind_wx_ll);
        findViewById(R.id.bind_wx_tv).setOnClickListener(this);
        mBindWXLayout = findViewById(R.id.binded_wx_ll);
        mWXHeadImageIV = (CircularImage) findViewById(R.id.wx_head_iv);
        mWXNameTV = (TextView) findViewById(R.id.wx_name_tv);
        findViewById(R.id.update_wx_account_tv).setOnClickListener(this);
        findViewById(R.id.take_submit_TV).setOnClickListener(this);
        findViewById(R.id.client_phone_tv).setOnClickListener(this);

        mTakeMoneyET = (EditText) findViewById(R.id.money_ET);

        mCurrentReachMoneyTV = (TextView) findViewById(R.id.current_reach_money_TV);
        mTotalMoneyTV = (TextView) findViewById(R.id.total_money_TV);

        findViewById(R.id.take_total_money_TV).setOnClickListener(this);

        mWXTips = (TextView) findViewById(R.id.wx_tip_tv);

        mOverTotalMoneyTipsTV = (TextView) findViewById(R.id.over_total_money_tips_TV);
        // INVISIBLE rather than GONE keeps the tip's space reserved, so the layout does not shift
        // when the tip appears.
        mOverTotalMoneyTipsTV.setVisibility(View.INVISIBLE);

        mTakeMoneyET.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable editable) {

                // With a balance under 100 the watcher leaves the labels untouched; e.g.
                // totalMoney "80" exits here for any input.
                if(Double.parseDouble(totalMoney) < 100) {
                    return;
                }

                if(isNotEmpty(editable)){
                    // Text that StringUtils.isNumber rejects is handled before any parseDouble
                    // call on it, so parsing is never handed that text here.
                    if(!StringUtils.isNumber(editable.toString())) {
                        mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, "0"));
                        showToast("输入的金额有误");
                        return;
                    }

                    // Over-balance: with totalMoney "300" and input "350" the arrival shows 0 and
                    // the tip appears.
                    if (Double.parseDouble(editable.toString()) > Double.parseDouble(totalMoney)) {
                        mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, "0"));
                        mOverTotalMoneyTipsTV.setVisibility(View.VISIBLE);
                        mOverTotalMoneyTipsTV.setText("金额已超过可提现金额");
                        return;
                    }

                    // Reached only when the amount is numeric and within balance, so a tip left
                    // over from an earlier over-balance input is hidden.
                    mOverTotalMoneyTipsTV.setVisibility(View.INVISIBLE);

                    // Only amounts of at least 100 get an arrival figure, taken from MathUtils.sub
                    // on the entered text with 2; input 50 shows 0.
                    if (Double.parseDouble(editable.toString()) >= 100) {
                        takeMoney = "" + MathUtils.sub(editable.toString(), 2);
                        mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, takeMoney));
                    } else {
                        mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, "0"));
                    }
                }else{
                    // A cleared field resets both the arrival label and the over-balance tip.
                    mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, "0"));
                    mOverTotalMoneyTipsTV.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.bind_wx_tv:
                startActivityForResult(new Intent(getContext(), CourierBindWXActivity.class), 101);
                break;
            case R.id.update_wx_account_tv:
                Intent intent = new Intent(getContext(), CourierBindWXActivity.class);
                intent.putExtra("name", mWXName);
                intent.putExtra("openId", mOpenId);
                intent.putExtra("headImageUrl", mWxHeadImageUrl);
                startActivityForResult(intent, 101);
                break;
            case R.id.take_total_money_TV:
                // Withdraw-all needs a balance of at least 100; otherwise it warns and shows the
                // tip without touching the field.
                if(Double.parseDouble(totalMoney) < 100) {
                    showToast("可提现金额最低为100元");
                    mOverTotalMoneyTipsTV.setVisibility(View.VISIBLE);
                    mOverTotalMoneyTipsTV.setText("金额已超过可提现金额");
                    return;
                }

                // setText also fires the watcher above; the caret is then moved to the end of the
                // inserted balance.
                mTakeMoneyET.setText(totalMoney);
                mTakeMoneyET.setSelection(totalMoney.length());

                // Computes the same arrival figure the watcher would, from the full balance.
                takeMoney = "" + MathUtils.sub(totalMoney, 2);
                mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, takeMoney));
                break;
            case R.id.take_submit_TV:
                // Submit checks run in order: binding, non-empty numeric amount, minimum balance,
                // not above balance, minimum amount. Only then is the trimmed text sent.
                if(isEmpty(mOpenId)){
                    showToast("未绑定微信");
                    mOverTotalMoneyTipsTV.setVisibility(View.VISIBLE);
                    mOverTotalMoneyTipsTV.setText("未绑定微信");
                    return;
                }

                if(isEmpty(mTakeMoneyET.getText().toString())){
                    showToast("请输入提现的金额");
                    return;
                }

                if(!StringUtils.isNumber(mTakeMoneyET.getText().toString())){
                    showToast("输入的金额有误");
                    return;
                }

                // With a balance below the minimum, the message depends on the amount: balance 80
                // with input 90 reports over-balance, input 50 reports the 100 minimum.
                if(Double.parseDouble(totalMoney) < 100) {
                    if(Double.parseDouble(mTakeMoneyET.getText().toString()) > Double.parseDouble(totalMoney)) {
                        showToast("金额已超过可提现金额");
                        mOverTotalMoneyTipsTV.setVisibility(View.VISIBLE);
                        mOverTotalMoneyTipsTV.setText("金额已超过可提现金额");
                    }else {
                        showToast("最低提现金额为100元");
                        mOverTotalMoneyTipsTV.setVisibility(View.INVISIBLE);
                    }
                    return;
                }

                if(Double.parseDouble(totalMoney) < Double.parseDouble(mTakeMoneyET.getText().toString())){
                    showToast("金额已超过可提现金额");
                    mOverTotalMoneyTipsTV.setVisibility(View.VISIBLE);
                    mOverTotalMoneyTipsTV.setText("金额已超过可提现金额");
                    return;
                }

                if(Double.parseDouble(mTakeMoneyET.getText().toString()) < 100){
                    showToast("最低提现金额为100元");
                    mOverTotalMoneyTipsTV.setVisibility(View.INVISIBLE);
                    return;
                }

                showLoadingDialog(null);
                // The text is trimmed only here; the checks above parse the untrimmed text.
                AppHttp.getInstance().courierWalletTakeMoneyFromAccount(mTakeMoneyET.getText().toString().trim());
                break;
            case R.id.client_phone_tv:
                DialogMgr.showPhoneDialog(getContext(), null);
                break;
        }
    }

    /**
     * Binding state shared by the bind layout, the submit check and the extras passed to child
     * screens; an empty mOpenId means unbound.
     */
    String mWXName = "";
    String mWxHeadImageUrl = "";
    String mOpenId = "";

    /**
     * Shows either the bound layout with avatar, name and bound tip, or the unbound layout with
     * its tip, chosen by whether mOpenId is empty; handleMessage repeats this logic inline.
     */
    private void updateWXStatusView(){
        if(isNotEmpty(mOpenId)){
            mUnBindWXLayout.setVisibility(View.GONE);
            mBindWXLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getContext(), mWxHeadImageUrl, 0, mWXHeadImageIV);
            mWXNameTV.setText(mWXName);
            mWXTips.setText(bindWxTipStr);
        }else{
            mWXTips.setText(unBindWxTipStr);
            mUnBindWXLayout.setVisibility(View.VISIBLE);
            mBindWXLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1342:
                cancelLoadingDialog();

                // Parsed as a map reply; checkLoginStatus decides whether it is treated as a
                // success, and otherwise its message is shown.
                ReqResult<Object> result = JSON.parserMap(msg.obj, Object.class);

                if (checkLoginStatus(result)) {
                    final HashMap map = result.getResultMap();
                    // View updates from the reply are posted through runOnUiThread; map is final
                    // so the Runnable can capture it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(map != null && map.size() > 0) {
                                mOpenId = "" + map.get("openId");
                                // totalMoney set here is later read by the watcher, withdraw-all,
                                // the submit checks and the 102 result.
                                totalMoney = "" + map.get("money");

                                if(isNotEmpty(mOpenId)){
                                    mWxHeadImageUrl = "" + map.get("wxHeadImgUrl");
                                    mWXName = "" + map.get("wxAccountName");

                                    mUnBindWXLayout.setVisibility(View.GONE);
                                    mBindWXLayout.setVisibility(View.VISIBLE);
                                    GlideUtil.loadImage(getContext(), mWxHeadImageUrl, 0, mWXHeadImageIV);
                                    mWXNameTV.setText(mWXName);
                                    mWXTips.setText(bindWxTipStr);
                                }else{
                                    mWXTips.setText(unBindWxTipStr);
                                    mUnBindWXLayout.setVisibility(View.VISIBLE);
                                    mBindWXLayout.setVisibility(View.GONE);
                                }

                                // The balance label is updated whether or not an account is bound.
                                mTotalMoneyTV.setText(String.format(totalMoneyStr, totalMoney));
                            }else{
                                showToast("数据有误");
                            }
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                break;
            case 1344:
                cancelLoadingDialog();

                // This reply is parsed without a map; on success the history screen opens under
                // request code 102, and an OK result from it closes this screen.
                ReqResult<Object> rr2 = JSON.parser(msg.obj);
                if (checkLoginStatus(rr2)) {
                    showToast("提现申请发起成功，系统每周四会进行提现审核哦！");
                    Intent intent = new Intent(getContext(), WalletTakeMoneyHistoryActivity.class);
                    intent.putExtra("openId", mOpenId);
                    intent.putExtra("name", mWXName);
                    intent.putExtra("headImgUrl", mWxHeadImageUrl);
                    startActivityForResult(intent, 102);
                }else{
                    showToast(rr2.getMessage());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 comes from the bind screen and 103 from the history screen; both return the binding
        // under name, headImageUrl and openId.
        if(resultCode == RESULT_OK && requestCode == 101){
            mWXName = data.getStringExtra("name");
            mWxHeadImageUrl = data.getStringExtra("headImageUrl");
            mOpenId = data.getStringExtra("openId");
            updateWXStatusView();
        }else if(resultCode == RESULT_OK && requestCode == 102){
            Intent intent = new Intent();
            // Returns a value that MathUtils.sub derives from the balance and the entered amount;
            // MyWalletActivity shows it as its new balance.
            intent.putExtra("money", "" + MathUtils.sub(totalMoney, mTakeMoneyET.getText().toString()));
            setResult(RESULT_OK, intent);
            finish();
        }else if(resultCode == RESULT_OK && requestCode == 103){
            mWXName = data.getStringExtra("name");
            mWxHeadImageUrl = data.getStringExtra("headImageUrl");
            mOpenId = data.getStringExtra("openId");
            updateWXStatusView();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
