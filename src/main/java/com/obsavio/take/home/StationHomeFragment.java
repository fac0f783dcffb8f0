/*
 * Runs the station workbench screen. findViewById inflates the layout, routes every tile to
 * onClick and starts the banner. It then asks the server for either user info or the active
 * configuration, depending on whether AppCache already holds a station id. While no station id is
 * cached, onClick and OnBannerClick do nothing. A parcel search starts from the keyboard's done
 * action or from a scan result returned to onActivityResult, and handleMessage opens the search
 * results screen or fills the notice and parcel counters from the parsed replies. onStart and
 * onStop toggle banner autoplay on mBanner, so findViewById must have run before either of them.
 */
package com.obsavio.take.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.app.WebViewActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.delivery.activity.StationMessageActivity;
import com.obsavio.take.delivery.activity.StationParcelActivity;
import com.obsavio.take.delivery.activity.StationParcelBulkStorageActivity;
import com.obsavio.take.delivery.activity.StationParcelStandardEnteringScanActivity;
import com.obsavio.take.input.ParcelInputShelvesManageActivity;
import com.obsavio.take.mine.PriceManageActivity;
import com.obsavio.take.model.BannerBean;
import com.obsavio.take.model.IndexBean;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.parcel.ParcelActivity;
import com.obsavio.take.parcel.ParcelCheckActivity;
import com.obsavio.take.parcel.ParcelNewExceptionActivity;
import com.obsavio.take.parcel.ParcelSearchActivity;
import com.obsavio.take.recharge.SmsReChargeActivity;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.banner.Banner;
import com.obsavio.take.weight.banner.Transformer;
import com.obsavio.take.weight.banner.listener.OnBannerListener;
import com.obsavio.take.weight.banner.loader.GlideImageLoader;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

/**
 * 网点工作台
 *
 */
public class StationHomeFragment extends BaseHomeFragment implements View.OnClickListener, OnBannerListener {


    private EditText mSearchInput;
    /**
     * Badge image shown instead of the numeric text once the notice count passes 99.
     */
    private ImageView mMessagement99IV;
    /**
     * Counter views filled from an IndexBean in handleMessage; mMessagementTV carries the notice
     * count only while it is between 1 and 99.
     */
    private TextView mMessagementTV,mSmsNumTV, mWXNumTV, mTodayStorageNumTV, mTodayParcelNumTV, mRetentionNumTV;
    private ViewGroup mStateLayout;
    private Banner mBanner;
    private boolean request2refresh = false;

    @Override
    protected void findViewById() {
        // The layout is set before super.findViewById and before the lookups below, because those
        // lookups search this content.
        setContentView(R.layout.station_home_fragment);
        super.findViewById();
        getAppTitle().setTitle(null, new TitleRes("袋鼠妈妈驿站"), null);
        mSearchInput = (EditText) findViewById(R.id.take_search_input);
        mBanner = (Banner) findViewById(R.id.banner);
        //资产数字显示
        mSmsNumTV = (TextView) findViewById(R.id.station_sms_num);
        mWXNumTV = (TextView) findViewById(R.id.station_wx_num);
        mMessagementTV = (TextView) findViewById(R.id.station_message_tv);
        mMessagement99IV = (ImageView) findViewById(R.id.station_message99_image);
        mTodayStorageNumTV = (TextView) findViewById(R.id.station_today_storage_num);
        mTodayParcelNumTV = (TextView) findViewById(R.id.station_today_parcel_num);
        mRetentionNumTV = (TextView) findViewById(R.id.station_retention_num);
        mStateLayout = (ViewGroup) findViewById(R.id.dot_layout);

        // A tap on the search box goes through onClick, which makes the box focusable again after
        // onEditorAction has taken its focus away.
        mSearchInput.setOnClickListener(this);
        findViewById(R.id.home_scan).setOnClickListener(this);
        findViewById(R.id.station_message_image).setOnClickListener(this);
        findViewById(R.id.notification_settings).setOnClickListener(this);
        findViewById(R.id.station_all_parcel).setOnClickListener(this);//全部包裹
        findViewById(R.id.station_abnormal_parcel).setOnClickListener(this);//包裹异常
        findViewById(R.id.station_recharge).setOnClickListener(this);//充值
        findViewById(R.id.station_configuration).setOnClickListener(this);//配置
        findViewById(R.id.station_shelf_management).setOnClickListener(this);//货架管理
        findViewById(R.id.station_parcel_data).setOnClickListener(this);//派件数据
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout3).setOnClickListener(this);
        findViewById(R.id.station_standard_library).setOnClickListener(this);//标准件入库
        findViewById(R.id.station_bulk_storage).setOnClickListener(this);//散件入库
        findViewById(R.id.station_user_to_take).setOnClickListener(this);//用户取件

        type = 0;
        // Starts the banner with a null list at setup; a later setBannerData call reconfigures and
        // restarts it with real items.
        setBannerData(null);
        // Whichever branch runs here, onClick and OnBannerClick stay inert until a station id is
        // present in AppCache.
        if (AppCache.getUser().getStationId() == null) {//如果站点Id为空则请求站点数据 否则更新数据

            AppHttp.getInstance().getUserInfo();// 获取网点信息

        } else {

            AppHttp.getInstance().queryActiveConfig();// 启动业务配置

        }
        Editable etext = mSearchInput.getEditableText();
        // Moves the cursor to the end of any text already in the box.
        Selection.setSelection(etext, etext.length());
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The box gives up focus only when it holds text, so an empty box keeps the
                // keyboard for further typing.
                if (!TextUtils.isEmpty(mSearchInput.getText())) {
                    mSearchInput.setFocusable(false);
                    mSearchInput.setFocusableInTouchMode(false);
                    mSearchInput.clearFocus();
                }
                String input = Str.strClearEmpty(mSearchInput.getText().toString());

                // 6 is EditorInfo.IME_ACTION_DONE, so other editor actions never start a search.
                // The 1110 branch of handleMessage later reads the box text again, not this
                // cleaned value, for its keywords extra.
                if (actionId == 6) {//输入法 完成时
                    AppHttp.getInstance().takeParcelSearch(1, input);

                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });
    }


    public void setBannerData(final ArrayList<BannerBean> bannerBeanList) {
        // Guards calls made before findViewById has assigned mBanner.
        if (mBanner == null) {
            return;
        }
        mBanner.setBannerStyle(1);

        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setBannerList(bannerBeanList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // With autoplay on, each slide stays for 5000 ms before the next one.
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
        //设置点击事件
        mBanner.setOnBannerListener(this);
        mBanner.start();

    }

    @Override
    public void onClick(View v) {
        // Every tile, including the search box and the scanner, is ignored until a station id is
        // cached, for example while the getUserInfo request from setup is still pending.
        if (AppCache.getUser().getStationId() == null) {
            return;
        }
        switch (v.getId()) {
            // Restores the focusability that onEditorAction removed and opens the soft keyboard.
            case R.id.take_search_input:
                mSearchInput.setFocusable(true);
                mSearchInput.setFocusableInTouchMode(true);
                mSearchInput.requestFocus();
                setSoftInput(mSearchInput, true);
                break;

            case R.id.home_scan:
                Intent scanIntent = new Intent();
                scanIntent.setClass(getActivityContext(), AppCaptureActivity.class);
                // Request code 100 is the only one onActivityResult acts on; the scanned text
                // becomes the search keyword.
                startActivityForResult(scanIntent, 100);
                break;
            case R.id.station_message_image:
                Intent messageIntent = new Intent();
                messageIntent.setClass(getContext(), StationMessageActivity.class);
                // onActivityResult does not handle code 110, but onResume runs on return and
                // requests the index data again, which refreshes the counters.
                startActivityForResult(messageIntent, 110);
                break;
            case R.id.notification_settings:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "通知设置");
                startActivity(intent);
                break;
            case R.id.station_all_parcel://全部包裹
                startActivity(ParcelActivity.class);
                break;
            case R.id.station_abnormal_parcel://异常包裹
                startActivity(ParcelNewExceptionActivity.class);
                break;
            case R.id.station_recharge://充值
                startActivity(SmsReChargeActivity.class);
                break;
            case R.id.station_configuration://配置
                startActivity(PriceManageActivity.class);
                break;
            case R.id.station_shelf_management://货架管理
                Intent intentShelf = new Intent(getContext(), ParcelInputShelvesManageActivity.class);
                intentShelf.putExtra("isFrom", 1);
                startActivity(intentShelf);
                break;
            case R.id.station_parcel_data://派件数据
                Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                intent1.putExtra("title", "派件统计");
                getContext().startActivity(intent1);
                break;
            // The three summary tiles open the same screen and differ only in the from extra: 1, 2
            // or 3.
            case R.id.layout1:
                Intent intentsms = new Intent(getContext(), StationParcelActivity.class);
                intentsms.putExtra("from", 1);
                startActivity(intentsms);
                break;
            case R.id.layout2:
                Intent intentwx = new Intent(getContext(), StationParcelActivity.class);
                intentwx.putExtra("from", 2);
                startActivity(intentwx);
                break;
            case R.id.layout3:
                Intent intentpile = new Intent(getContext(), StationParcelActivity.class);
                intentpile.putExtra("from", 3);
                startActivity(intentpile);
                break;
            case R.id.station_standard_library://标准件入库
                startActivity(StationParcelStandardEnteringScanActivity.class);
                break;
            case R.id.station_bulk_storage://散件入库
                startActivity(StationParcelBulkStorageActivity.class);
                break;
            case R.id.station_user_to_take://用户取件
               startActivity(ParcelCheckActivity.class);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        ReqResult reqResult;
        switch (msg.what) {
            // The loading dialog is closed first because the scan path in onActivityResult shows
            // it before searching. On success, only the box text is passed on as keywords, not the
            // parsed ParcelBean list. After a scan, that text is the scanned code placed there by
            // onActivityResult.
            case 1110:
                cancelLoadingDialog();
                reqResult = JSON.parseList(msg.obj, ParcelBean.class);
                if (checkLoginStatus(reqResult)) {
                    String input = mSearchInput.getText().toString();
                    Intent intent = new Intent();
                    intent.setClass(getActivityContext(), ParcelSearchActivity.class);
                    intent.putExtra("keywords", input);
                    startActivity(intent);
                } else {
                    showToast(reqResult.getMessage());
                }
                return false;
            case 1508:
                // The parsed IndexBean is applied only inside runOnUiThread, and nothing changes
                // when the result is null.
                final ReqResult indexResult = JSON.parser(msg.obj, IndexBean.class);
                if (checkLoginStatus(indexResult)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IndexBean data = (IndexBean) indexResult.getResult();
                            if (data != null) {
                                // Each count is embedded in HTML as a red number between grey
                                // label text.
                                mSmsNumTV.setText(Html.fromHtml("<font color ='#8B9199'>短信剩余：</font><font color ='#EA4D60'>"+ data.getSmsCount()+ "</font><font color ='#8B9199'>条</font>"));
                                mWXNumTV.setText(Html.fromHtml("<font color ='#8B9199'>微信剩余：</font><font color ='#EA4D60'>"+ data.getWxSmsCount()+ "</font><font color ='#8B9199'>条</font>"));
                                mTodayStorageNumTV.setText(data.getTodayInStorageCount());
                                mTodayParcelNumTV.setText(data.getTodayTakeCount());
                                mRetentionNumTV.setText(data.getTodayOverDaysCount());

                                // Notice badge rule: a count of 0 hides both views, 150 shows only
                                // the 99+ image, and 42 shows the text view reading 42.
                                if (data.getNoticeCount() < 1) {
                                    mMessagementTV.setVisibility(View.GONE);
                                    mMessagement99IV.setVisibility(View.GONE);
                                } else if (data.getNoticeCount() > 99) {
                                    mMessagementTV.setVisibility(View.GONE);
                                    mMessagement99IV.setVisibility(View.VISIBLE);
                                } else {
                                    mMessagementTV.setVisibility(View.VISIBLE);
                                    mMessagement99IV.setVisibility(View.GONE);

                                    mMessagementTV.setText(data.getNoticeCount() + "");
                                }
                            }

                        }
                    });
                } else {
                    showToast(indexResult.getMessage());
                }
                // This case returns true while 1110 returns false; any other code is passed to the
                // base class.
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the banner only cycles while the fragment is
        // started.
        mBanner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests index data on every resume, so the counters refresh after returning from any
        // screen launched here.
        AppHttp.getInstance().superIndexData();
    }

    @Override
    public void onStop() {
        super.onStop();
        request2refresh = true;
        mBanner.stopAutoPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request code 100 are used; an empty scan result is dropped
        // without searching.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String result = data.getStringExtra("result");
                if (isEmpty(result)) {
                    return;
                }
                mSearchInput.setText(result);
                // This dialog is closed by the 1110 branch of handleMessage.
                showLoadingDialog(null);
                AppHttp.getInstance().takeParcelSearch(1, result);
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {
        if (AppCache.getUser().getStationId() == null) {
            return;
        }
        // A tap is passed on only when the list is non-empty, the item has an openType, and it has
        // either an image URL or a nonzero image resource. For example, an item with an openType,
        // no URL and an imgRes of 0 is ignored.
        if (mBanner.getBannerBeanList() != null && mBanner.getBannerBeanList().size() != 0) {
            if (mBanner.getBannerBeanList().get(position).getOpenType() == null) {
                return;
            }
            if (StringUtils.isEmpty(mBanner.getBannerBeanList().get(position).getImgUrl())) {
                if (mBanner.getBannerBeanList().get(position).getImgRes() == 0) {
                    return;
                }
                // Items backed only by a local resource go to the same disposeBannerData handling
                // as URL-backed items.
                AppLogic.disposeBannerData(getActivityContext(), mBanner.getBannerBeanList().get(position));
                return;
            }
            AppLogic.disposeBannerData(getActivityContext(), mBanner.getBannerBeanList().get(position));

        }
    }
}
