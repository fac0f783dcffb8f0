/*
 * Shows the station level choice: a pager with a single page fragment, a tab indicator bound to
 * one label, and the payment amount rendered as coloured HTML. The agreement link opens
 * WebViewActivity, and the open button moves to RegVerifyActivity1 only while the agreement box is
 * checked.
 */
package com.obsavio.take.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.WebViewActivity;
import com.obsavio.station.R;
import com.obsavio.take.utils.AppTab;

import droid.frame.view.ViewPagerExt;

import java.util.Objects;

public class RegVerifyRankActivity extends BaseActivity2 implements View.OnClickListener {

    private ViewPagerExt mViewPager = null;

    private BaseFragment mFragment1;
    private BaseFragment mFragment2;
    private BaseFragment mFragment3;

    private TextView mPayMoneyTV;
    private CheckBox mSureCB;

    private int type = 3;
    private String quoteCost1 = "36.5";
    private String quoteCost2 = "365";
    /**
     * Substituted into payMoneyHtmlStr as the amount displayed.
     */
    private String quoteCost3 = "1980";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_reg_verify_rank);
        super.findViewById();

        getAppTitle().setCommonTitle("选择驿站级别");

        // One label for AppTab, which moves the indicator image under it as the page changes.
        TextView[] rank = {findViewById(R.id.verify_major_rank_tv)};

        mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
        mPayMoneyTV = findViewById(R.id.verify_pay_money_tv);
        mSureCB = findViewById(R.id.verify_cb);
        // Starts checked, so the open button proceeds unless the user unchecks the box.
        mSureCB.setChecked(true);
        findViewById(R.id.read_lower_tv).setOnClickListener(this);
        findViewById(R.id.station_open_tv).setOnClickListener(this);

        ImageView mLine = (ImageView) findViewById(R.id.reg_line_img);
        initFragment();
        // The pager is given only mFragment3, so it has a single page.
        mViewPager.setFragmentItems(getSupportFragmentManager(), mFragment3);
        mViewPager.setSupportScroll(true);
        AppTab mAppTab = new AppTab(this.getContext(), 0);
        mAppTab.initPosition(mViewPager, mLine, rank);
        mViewPager.setOffscreenPageLimit(1);

        mPayMoneyTV.setText(Html.fromHtml(String.format(payMoneyHtmlStr, quoteCost3)));

        // Every page change renders the same quoteCost3 amount, so the text stays at 1980.
        mViewPager.addOnPageChangeListener(Objects.requireNonNull(mViewPager).new ViewPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPayMoneyTV.setText(Html.fromHtml(String.format(payMoneyHtmlStr, quoteCost3)));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_lower_tv: {
                Intent intent = new Intent();
                intent.setClass(getContext(), WebViewActivity.class);
                intent.putExtra("title", "驿站开通条款");
                startActivity(intent);
            }
            break;
            case R.id.station_open_tv:
            if(mSureCB.isChecked()){
                startActivity(RegVerifyActivity1.class);
                // Closed after starting the next screen, so going back from it does not return
                // here.
                finish();
            }else{
                showToast("请阅读加入《申请协议》");
            }
            break;
        }
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        // The fragment receives type 2 in its arguments.
        bundle.putInt("type", 2);
        mFragment3 = new RegRank3Fragment();
        mFragment3.setArguments(bundle);
    }

    /**
     * A field initializer runs before findViewById, so the template is ready there; %1$s takes the
     * amount, for example "1980" is shown in yellow between two white labels.
     */
    private String payMoneyHtmlStr = "<font color=#FFFFFF>需付款：</font><font color=#FDD120>%1$s</font><font color=#FFFFFF>元</font>";
}
