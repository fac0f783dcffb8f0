/*
 * Recharge host screen with two swipeable tabs, each a SmsReChargeFragment: type 1 for SMS credits
 * and type 2 for WeChat message credits. The launching intent's "sms" value is passed to both
 * tabs, and "select" chooses the starting tab. The title action opens the recharge record list.
 */
package com.obsavio.take.recharge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.view.AppTab1;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.ui.utils.Utils;
import droid.frame.view.ViewPagerExt;

public class SmsReChargeActivity extends BaseActivity2 {


    private ViewPagerExt mViewPager = null;
    private BaseFragment mFragment1;
    private BaseFragment mFragment2;

    private int sms;
    private int select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that sms and select are set whenever
        // findViewById builds the fragments and pages.
        sms = getIntent().getIntExtra("sms", 0);
        select = getIntent().getIntExtra("select",0);
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void findViewById() {
        setContentView(R.layout.sms_wx_rechage_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("充值", new TitleRes("充值记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SmsReChargeActivity.this,SmsRechargeRecordActivity.class);
                startActivity(intent);
            }
        }));

        TextView tv1 = (TextView) findViewById(R.id.activing_tv);
        TextView tv2 = (TextView) findViewById(R.id.active_history_tv);
        TextView[] tvs = {tv1, tv2};
        mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
        ImageView line_img = (ImageView) findViewById(R.id.active_line_img);

        initFragment();
        // Pages follow argument order: page 0 is the SMS tab and page 1 the WeChat tab, matching
        // the order of tvs.
        mViewPager.setFragmentItems(getSupportFragmentManager(), mFragment1, mFragment2);
        mViewPager.setSupportScroll(true);
        AppTab1 appTab1 = new AppTab1(getContext(), Utils.dpToPx(80,getResources()));
        appTab1.setTextColor(getResources().getColor(com.zbar.R.color.white), Color.parseColor("#ffffff"));
        appTab1.setLineWidth(Utils.dpToPx(15,getResources()));
        appTab1.initPosition(mViewPager, line_img, tvs);

        // A limit of 2 keeps both tab fragments alive while swiping, so each keeps its loaded
        // balances and typed count.
        mViewPager.setOffscreenPageLimit(2);

        // select indexes the pages: 0 opens the SMS tab and 1 the WeChat tab; a missing extra
        // gives 0.
        mViewPager.setCurrentItem(select, true);
    }

    /**
     * Both fragments get the same sms value. Because each has a nonzero type, the fragment uses
     * its own type, and sms does not change its channel.
     */
    private void initFragment(){

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putInt("sms",sms);
        mFragment1 = new SmsReChargeFragment();
        mFragment1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putInt("sms",sms);
        mFragment2 = new SmsReChargeFragment();
        mFragment2.setArguments(bundle2);
    }
}
