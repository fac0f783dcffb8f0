/*
 * Invite screen: it shows a highlighted tip, opens a rules page from one link and opens a share
 * popup from the invite button. The title's right-hand action opens StationInviteHistoryActivity.
 * The popup's two buttons share the same title, description, bundled image and invite link through
 * WXshare. They differ only in the first argument, 0 or 1, and each dismisses the popup after
 * sharing.
 */
package com.obsavio.take.invite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.WebViewActivity;
import com.brividor.guojiang.consts.AppConfig;
import com.brividor.guojiang.dialog.DialogMgr;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXshare;

import droid.frame.activity.title.TitleRes;
import droid.frame.ui.utils.Utils;

/**
 * 驿站邀请
 */

public class StationInviteActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Html.fromHtml renders this as light grey text with the cash wording in yellow.
     */
    private String tipsStr = "<font color=#e8e8e8>马上邀请好友开通驿站得</font><font color=#FDD120>现金</font><font color=#e8e8e8>好礼！</font>";

    @Override
    protected void findViewById() {
        // The content view is set first so that the findViewById lookups below resolve against
        // this layout.
        setContentView(R.layout.activity_station_invite);
        super.findViewById();

        getAppTitle().setCommonTitle("邀请好友开通驿站", new TitleRes("邀请记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(StationInviteHistoryActivity.class);
            }
        }));

        ((TextView) findViewById(R.id.tips_tv)).setText(Html.fromHtml(tipsStr));
        findViewById(R.id.check_activity_tv).setOnClickListener(this);
        findViewById(R.id.invite_bt).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_activity_tv:
                // Opens WebViewActivity with only the "title" extra set, to the rules heading.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "活动规则");
                startActivity(intent);
                break;
            case R.id.invite_bt:
                //分享邀请到微信
                View shareView = LayoutInflater.from(getContext()).inflate(R.layout.layout_invite_share, null);
                // The popup wraps the freshly inflated share layout, so the button lookups in
                // popupWindowView find views inside this popup.
                PopupWindow pop = DialogMgr.createPopupWindow(getContext(), shareView);
                pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
                pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Utils.dpToPx turns 55dp into pixels, so the popup sits at the same distance
                // above the bottom edge on any screen density.
                pop.showAtLocation((View) findViewById(R.id.invite_bt), Gravity.BOTTOM, 0, Utils.dpToPx(55.0F, getResources()));
                popupWindowView(shareView, pop);
                break;
        }
    }

    private void popupWindowView(View shareView, PopupWindow pop) {
        final WXshare mWXshare = new WXshare(StationInviteActivity.this);

        // The link carries the current user's id as the userId query parameter, so
        // AppCache.getUser() must return a user here. It is built once per popup and shared by
        // both buttons.
        final String url = AppConfig.getGuoErServerUrl() + "static/promo/stageInvite.html?userId=" + AppCache.getUser().getId();
        // Decoded once each time the popup opens and reused by both share buttons.
        final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.station_open_share);

        View wx_friend = shareView.findViewById(R.id.wx_friend_tv);
        wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first share button passes 0 as the target argument.
                mWXshare.shareWX(0, "快来开通火箭驿站吧!", "现在加入您将获得5重好礼及多多福利", bmp, url, null, null);
                pop.dismiss();
            }
        });

        View wx_circule = shareView.findViewById(R.id.wx_circule_tv);
        wx_circule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identical to the other button except for the target argument 1.
                mWXshare.shareWX(1, "快来开通火箭驿站吧!", "现在加入您将获得5重好礼及多多福利", bmp, url, null, null);
                pop.dismiss();
            }
        });
    }
}
