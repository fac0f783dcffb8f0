/*
 * Profile tab showing station name, dispatch counters, send totals, account balance, app version
 * and store photo. Most entries are gated on the cached user having a stationId; without one, a
 * toast is shown instead of opening the screen. Statistics come from takeQueryCount, which
 * onResume sends only while isRequest2get is true; the flag is cleared on each resume and set
 * again by a 10-second delayed handler message or by onStop. Server replies arrive in
 * handleMessage by message code. The photo flow runs in order: a picker result uploads the file,
 * reply 1019 sends the returned path to updateStorePhoto, and reply 1272 updates the cached user
 * and the image.
 */
package com.obsavio.take.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.dianxiaosan.coupon.CouponListActivity;
import com.brividor.dianxiaosan.stamp.StampStoreActivity;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.WebViewActivity;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.take.invite.StationInviteActivity;
import com.obsavio.take.recharge.SmsReChargeActivity;
import com.obsavio.take.send.SendSurfaceSingleManagementActivity;
import com.obsavio.take.verify.MyStationInfoActivity;
import com.obsavio.take.wallet.MyWalletActivity;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.title.TitleRes;
import droid.frame.ui.dialog.BaseDialog;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.android.SharedPref;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.Str;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTodaySendTV;
    private TextView mMonthSendTV;
    private TextView mTotalSendTV;

    private TextView mCount1;
    private TextView mCount2;
    private TextView mCount3;
    private CircularImage mStorePhotoIV;
    private TextView mVersion;
    private View mStampShop;
    /**
     * Starts true so the first resume always queries; see onResume for how it is throttled.
     */
    private boolean isRequest2get = true;
    /**
     * Null until fetched; when non-null, the SMS entry opens the recharge screen directly without
     * a request. Filled from fields 3 and 4 of the statistics reply or from the whole SMS reply.
     */
    private String smsRemainCount = null;
    private TextView mAccountMoney;
    /**
     * Format pattern whose %1$s receives the balance field of the statistics reply.
     */
    private String accountMoneyStr = "账户余额:  %1$s元";
    private Handler mhandler;
    /**
     * Photo dialog kept so update_photo_bt and onDestroy can dismiss it.
     */
    private BaseDialog baseDialog = null;
    private View mMyStamp;
    /**
     * Server path returned by the upload, stored in 1019 and used in 1272 for the cached user and
     * as the Glide fallback.
     */
    private String photoUrl = "";
    /**
     * Local file path chosen in the picker, used in 1272 to build a thumbnail before falling back
     * to the server path.
     */
    private String localPhotoUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any message to this handler re-enables the query on the next resume; only message 1 is
        // ever sent.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                isRequest2get = true;
            }
        };
    }

    public void onResume() {
        super.onResume();
        if (isRequest2get) {
            AppHttp.getInstance().takeQueryCount();
        }
        // The station name is refreshed on every resume, whether or not statistics are queried.
        setStationLevel();
        isRequest2get = false;
        // Removing before posting keeps a single pending reset, so a resume within 10000 ms of the
        // last one skips the query unless onStop has run in between.
        mhandler.removeMessages(1);
        mhandler.sendEmptyMessageDelayed(1, 1000 * 10);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.my_setting);
        super.findViewById();
        getAppTitle().setTitle(null, new TitleRes("我的"), new TitleRes(R.drawable.person_shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivityContext(), MySettingsActivity.class));
            }
        }));
        mAccountMoney = (TextView) findViewById(R.id.person_account_money);
        findViewById(R.id.data_detail_tv).setOnClickListener(this);
        findViewById(R.id.data_detail2_tv).setOnClickListener(this);
        mCount1 = (TextView) findViewById(R.id.person_count_1);
        mCount2 = (TextView) findViewById(R.id.person_count_2);
        mCount3 = (TextView) findViewById(R.id.person_count_3);
        mTodaySendTV = (TextView) findViewById(R.id.person_today_send);
        mMonthSendTV = (TextView) findViewById(R.id.person_month_send);
        mTotalSendTV = (TextView) findViewById(R.id.person_total_send);
        mStorePhotoIV = (CircularImage) findViewById(R.id.person_store_photo);
        mStorePhotoIV.setOnClickListener(this);
        mVersion = (TextView) findViewById(R.id.version);
        try {
            // Version name comes from the package manager; a lookup failure is only logged and the
            // version text is left as laid out.
            String version = "" + getActivityContext().getPackageManager().getPackageInfo(getActivityContext().getPackageName(), 0).versionName;
            mVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mStampShop = findViewById(R.id.person_stamp_shop);
        mStampShop.setOnClickListener(this);
        mMyStamp = findViewById(R.id.person_my_stamp);
        mMyStamp.setOnClickListener(this);
        findViewById(R.id.person_sms_charge).setOnClickListener(this);
        findViewById(R.id.pserson_scan_IV).setOnClickListener(this);
        findViewById(R.id.person_my_wallet).setOnClickListener(this);
        findViewById(R.id.station_info_tv).setOnClickListener(this);
        TextView mActive = (TextView) findViewById(R.id.person_my_active);
        mActive.setOnClickListener(this);
        findViewById(R.id.station_invate_tv).setOnClickListener(this);
        findViewById(R.id.service_parameter_setting).setOnClickListener(this);
        findViewById(R.id.surface_single_management).setOnClickListener(this);
        UserBean user = AppCache.getUser();
        final View guildView = findViewById(R.id.take_my_guild);
        // Touching the guide hides it and clears the "myfirst" flag so it is not shown again;
        // returning true consumes the touch.
        guildView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                guildView.setVisibility(View.GONE);
                SharedPref.setFirstOpen("myfirst", false);
                return true;
            }
        });
        if (SharedPref.isFirstOpen("myfirst")) {
            guildView.setVisibility(View.VISIBLE);
        }
        // A non-empty head image URL is loaded through Glide with the default photo as
        // placeholder; otherwise the default photo is shown.
        if (!isEmpty(AppCache.getUser().getHeadImage())) {
            GlideUtil.loadImage(getActivityContext(), AppCache.getUser().getHeadImage(), R.drawable.person_store_photo, mStorePhotoIV);
        } else {
            mStorePhotoIV.setImageResource(R.drawable.person_store_photo);
        }
    }

    /**
     * Shows the user's name only when stationId is non-null and the name is non-empty; otherwise
     * shows the not-opened text. Any exception, such as a null cached user, is logged and leaves
     * the view as it was.
     */
    private void setStationLevel() {
        try {
            TextView mStoreNameTV = (TextView) findViewById(R.id.person_store_name);
            LinearLayout mLevel = (LinearLayout) findViewById(R.id.level_ll);
            UserBean userBean = AppCache.getUser();
            if (userBean.getStationId() != null) {
                if (isEmpty(userBean.getName())) {
                    mStoreNameTV.setText("驿站暂未开通");
                } else {
                    mStoreNameTV.setText(userBean.getName());
                }
            } else {
                mStoreNameTV.setText("驿站暂未开通");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_stamp_shop:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    startActivity(StampStoreActivity.class);
                }
                break;
            case R.id.person_sms_charge:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                    return;
                }
                // The first tap fetches the SMS count under a loading dialog; reply 1126 then
                // opens the recharge screen.
                if (smsRemainCount == null) {
                    showLoadingDialog(null);
                    AppHttp.getInstance().takeSmsCount();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivityContext(), SmsReChargeActivity.class);
                    intent.putExtra("data", smsRemainCount);
                    startActivity(intent);
                }
                break;
            case R.id.pserson_scan_IV:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    startActivity(MyQRCodeActivity.class);
                }
                break;
            case R.id.person_store_photo:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站还没有成功开通，开通后即可查看驿站信息");
                } else {
                    // This fragment is passed to the dialog as its click listener.
                    baseDialog = DialogMgr.showStorePhoto(getActivityContext(), AppCache.getUser().getHeadImage(), this);
                }
                break;
            // No view set up in findViewById gets this id's listener; the photo dialog opened
            // above is given this fragment as its listener.
            case R.id.update_photo_bt:
                // Request code 0x3ED must match the check in onActivityResult for the chosen photo
                // to be uploaded.
                startActivityForResult(new Intent(getActivityContext(), PhotoCameraActivity.class), 0x3ED);
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                break;
            case R.id.data_detail2_tv:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("title", "寄件统计");
                    getContext().startActivity(intent);
                }
                break;
            case R.id.data_detail_tv:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("title", "派件统计");
                    getContext().startActivity(intent);
                }
                break;
            case R.id.person_my_wallet:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivityContext(), MyWalletActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.person_my_stamp:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    startActivity(CouponListActivity.class);
                }
                break;
            case R.id.station_info_tv:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站还没有成功开通，开通后即可查看驿站信息");
                } else {
                    Intent intent = new Intent(getActivityContext(), MyStationInfoActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.person_my_active:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    AppLogic.contextToActive(getActivityContext(), "com.obsavio.take.active.ActiveMainActivity");
                }
                break;
            case R.id.station_invate_tv:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    startActivity(StationInviteActivity.class);
                }
                break;
            case R.id.service_parameter_setting:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    startActivity(new Intent(getContext(), BusinessParametersActivity.class));
                }
                break;
            case R.id.surface_single_management:
                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站暂未开通");
                } else {
                    startActivity(new Intent(getActivityContext(), SendSurfaceSingleManagementActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1138: {
                // The result is one comma-separated string with at least ten fields, or indexing
                // throws. For "1,2,3,40,50,4,5,6,12.5,7" the counters show 1, 7 and 3,
                // smsRemainCount becomes "40,50", the send totals show 4, 5 and 6, and the balance
                // line shows 12.5.
                final ReqResult countResult = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(countResult)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String[] t = ((String) countResult.getResult()).split(",");
                            mCount1.setText(t[0]);
                            mCount2.setText(t[9]);
                            mCount3.setText(t[2]);
                            smsRemainCount = t[3] + "," + t[4];
                            mTodaySendTV.setText(t[5]);
                            mMonthSendTV.setText(t[6]);
                            mTotalSendTV.setText(t[7]);
                            mAccountMoney.setText(String.format(accountMoneyStr, t[8]));
                        }
                    });
                } else {
                    showToast(countResult.getMessage());
                }
                return true;
            }
            case 1126: {
                cancelLoadingDialog();
                // The loading dialog comes from the SMS tap in onClick and is closed before
                // parsing.
                final ReqResult smsResult = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(smsResult)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply is cached so later taps skip the request, and the raw
                            // string is passed unchanged as the recharge screen's "data" extra.
                            smsRemainCount = (String) smsResult.getResult();
                            String[] sms = smsRemainCount.split(",");
                            Intent intent = new Intent();
                            intent.setClass(getActivityContext(), SmsReChargeActivity.class);
                            intent.putExtra("data", (String) smsResult.getResult());
                            startActivity(intent);
                        }
                    });
                } else {
                    showToast(smsResult.getMessage());
                }
                return true;
            }
            case 1019:
                // Upload reply: a non-empty path is remembered and forwarded to updateStorePhoto,
                // and the loading dialog stays open until reply 1272. An empty path or a failed
                // login check closes it with a toast.
                ReqResult uploadResult = JSON.parser(msg.obj);
                if (checkLoginStatus(uploadResult)) {
                    final Object pathurl = uploadResult.getResult();
                    if (!isEmpty(pathurl)) {
                        photoUrl = "" + pathurl;
                        AppHttp.getInstance().updateStorePhoto(pathurl);
                    } else {
                        cancelLoadingDialog();
                        showToast("上传图片失败");
                    }
                } else {
                    cancelLoadingDialog();
                    showToast(uploadResult.getMessage());
                }
                return true;
            case 1272:
                cancelLoadingDialog();
                // Photo update reply. On success the cached user's head image becomes photoUrl.
                // The image shows a 150x150 thumbnail of the local file, or loads photoUrl through
                // Glide when no thumbnail can be made.
                final ReqResult result = JSON.parser(msg.obj);
                getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(result)) {
                            UserBean user = AppCache.getUser();
                            user.setHeadImage(photoUrl);
                            AppCache.setUser(user);
                            Bitmap bitmap = BitmapUtils.getImageThumbnail(localPhotoUrl, 150, 150);
                            if (bitmap != null) {
                                mStorePhotoIV.setImageBitmap(bitmap);
                            } else {
                                GlideUtil.loadImage(getActivityContext(), photoUrl, R.drawable.person_store_photo, mStorePhotoIV);
                            }
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                return true;
            default:
                return super.handleMessage(msg);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; other results and request codes skip the upload but still
        // reach the base class.
        if (resultCode == -1) {
            if (0x3ED == requestCode) {
                String photo = data.getStringExtra("file");
                // An empty "file" extra is ignored and nothing is uploaded.
                if (!Str.isEmpty(photo)) {
                    // The local path is kept for the thumbnail in reply 1272, and the loading
                    // dialog stays up across both upload replies.
                    localPhotoUrl = photo;
                    showLoadingDialog("正在上传图片");
                    AppHttp.getInstance().postFils(new String[]{photo});
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen forces a fresh statistics query on the next resume, whatever the
        // 10-second timer state.
        isRequest2get = true;
    }

    public void onDestroy() {
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        // Clears the pending reset message so the handler does not fire after the fragment is
        // destroyed.
        mhandler.removeMessages(1);
        super.onDestroy();
    }
}
