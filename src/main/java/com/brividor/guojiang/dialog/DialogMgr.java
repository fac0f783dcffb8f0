/*
 * Builds, wires and shows the app's confirmation dialogs and bottom-anchored PopupWindows through
 * static helpers. Each helper takes the Activity the window attaches to, or a fragment that
 * supplies one. A helper constructs an AppDialog, a BaseDialog with its own layout, or a popup
 * from createPopupWindow, then fills its views, attaches click listeners and shows it; popups are
 * usually shown before their listeners are wired. A user's choice mostly leaves the dialog in one
 * of these ways: a method call on the caller, cast to the concrete activity or fragment type it
 * must be; an AppHttp request; an activity start; a Callback; or a HandlerMgr message. Popups
 * share the window dimming that createPopupWindow applies and resetWindowAttribute undoes on
 * dismiss, and the static imageCurrentPosition is the class's only field.
 */
package com.brividor.guojiang.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.DPoint;
import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.SelecteExpressCompanyAdapter;
import com.brividor.dianxiaosan.home.parcel.KangarooAmendParcelActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooInputAutonymActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooParcelCheckActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooParcelDetailActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooScanAutonymActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelOrderedListActivity;
import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.app.WebViewActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.mine.SettingFragment;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.OrderBean;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.model.UserBean;
import com.brividor.guojiang.newcabinet.ParcelListActivity;
import com.brividor.guojiang.newcabinet.SameCityTaskMainActivity;
import com.brividor.guojiang.newcabinet.SameCityTaskStageFragment;
import com.brividor.guojiang.newcabinet.TaskMainDetailActivity;
import com.brividor.guojiang.newcabinet.TaskStageFragment;
import com.brividor.guojiang.punishment.CourierSubmitAppealActivity;
import com.brividor.guojiang.register.RegisterCourierStepActivity;
import com.brividor.guojiang.team.CourierTeamCenterDetailActivity;
import com.brividor.guojiang.team.CreateCourierTeamActivity;
import com.brividor.guojiang.team.TeamCenterZoneListActivity;
import com.brividor.guojiang.transfer.ParcelHandoverDetailsListActivity;
import com.brividor.guojiang.transfer.ParcelTransferListActivity;
import com.brividor.guojiang.transfer.TaskSatelliteWarehouseActivity;
import com.brividor.guojiang.util.LocationUtils;
import com.brividor.guojiang.view.DeleteEditText;
import com.brividor.guojiang.view.TimePicker;
import com.brividor.guojiang.wallet.CourierBindWXActivity;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXshare;
import com.obsavio.take.delivery.activity.StationParcelActivity;
import com.obsavio.take.delivery.activity.StationParcelBulkStorageScanActivity;
import com.obsavio.take.delivery.activity.StationParcelStandardEnteringScanActivity;
import com.obsavio.take.input.ParcelInputShelvesManageActivity;
import com.obsavio.take.mine.TakeWhetherChargesActivity;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.model.ParcelInputBean;
import com.obsavio.take.newparcel.ParcelTakeVerifyListActivity;
import com.obsavio.take.parcel.ParcelNewExceptionActivity;
import com.obsavio.take.send.SendCompanyPriceSettingActivity;
import com.obsavio.take.send.SendSurfaceSingleManagementActivity;
import com.obsavio.take.utils.DateUtils;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.App;
import droid.frame.activity.HandlerMgr;
import droid.frame.app.Callback;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.ui.dialog.BaseDialog;
import droid.frame.utils.Android;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.android.Alert;
import droid.frame.utils.android.Log;
import droid.frame.utils.lang.Str;
import droid.frame.view.CodeLinearLayout;
import droid.frame.view.InputFilterExt;
import droid.frame.view.TextWatcherExt;
import droid.frame.view.ViewPagerExt;
import droid.frame.view.xlist.SListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * All members are static, so callers use the class directly and never create an instance. The
 * annotation only silences the ResourceAsColor lint check for the class; it changes nothing at
 * runtime. Many helpers cast their Activity argument to one specific screen class. Passing any
 * other activity throws ClassCastException when the button is tapped, not when the dialog opens.
 */
@SuppressLint("ResourceAsColor")
public class DialogMgr {
    /**
     * Holds the page index of the pager built by registerPhotoViewPager. That method resets it to
     * 0 on every call, and onPageSelected overwrites it on each swipe. Because it is static, it
     * outlives the dialog, and all pagers opened through this class share the same value.
     */
    private static int imageCurrentPosition = 0;

    /**
     * Builds the dialog inside a Runnable posted to App.getHandler(), so the dialog is created
     * when that handler runs the task rather than in the caller's frame. The dialog has one
     * button. That button closes the dialog and emits HandlerMgr message 303 so other parts of the
     * app can react to the cancelled order.
     */
    public static void showOrderCancelTip(final Activity context,final int type) {
        App.getHandler().post(new Runnable() {
            @Override
            public void run() {
                final AppDialog dialog = new AppDialog(context, false);
                dialog.setTitle("订单取消").setContent("用户已取消了此订单, 开始接新订单吧~");
                dialog.setConfirmClickListener("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // The message is sent after cancel(), so the dialog is already closing
                        // when the receivers of code 303 run. The null argument means the message
                        // carries no payload.
                        HandlerMgr.sendMessage(303, null);
                    }
                });
                // With setCancelable(false), the back key and outside touches no longer close the
                // dialog. The button is therefore the only way out, and message 303 is always sent
                // before the dialog goes away.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Confirms before quoting a price. The confirm button sends AppHttp.orderQuotePrice(order) and
     * closes the dialog. No result comes back here, so the caller must rely on whatever handles
     * the AppHttp response. The dialog is not cancelable, so the back key does not bypass the
     * choice.
     */
    public static void showQuoteDialog(final Activity activity,final int type,final OrderBean order) {
        final AppDialog dialog = new AppDialog(activity);
        dialog.setContent("报价后将无法返回, 请向用户核对用户填写信息, 确保信息完全正确", 3);
        dialog.setCancelClickListener("取消", null);
        dialog.setConfirmClickListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is fired before cancel(), so it is sent even though the dialog
                // disappears in the same click.
                AppHttp.getInstance().orderQuotePrice(order);
                dialog.cancel();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the payment-success notice through postDelayed with a delay of 0. This queues the work
     * behind the messages already pending on App.getHandler() instead of running it at once. The
     * caller's clickListener runs only when the button is tapped, after the dialog is cancelled.
     * Because it is called without a null check, it must not be null.
     */
    public static void showOrderPayOk(final Activity context, final String name, final String price,
                                      final View.OnClickListener clickListener) {
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final AppDialog dialog = new AppDialog(context, false);
                String contentStr = "";
                // A null name, and also the literal text "null" (for example from a server field
                // serialised as a string), are both replaced by an empty string. For instance,
                // name "null" with price "12.5" yields a message that starts straight with the
                // amount 12.5 and no name.
                if(name != null && !name.equals("null"))
                    contentStr = String.format("%s已经成功支付%s元, 开始接新订单吧~", name, price);
                else
                    contentStr = String.format("%s已经成功支付%s元, 开始接新订单吧~", "", price);
                dialog.setTitle("").setContent(contentStr);
                dialog.setConfirmClickListener("继续接单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                        // The caller's listener receives the button view. It runs after cancel(),
                        // so it can safely open another dialog or screen.
                        clickListener.onClick(v);
                    }
                });
                // Unlike the cancel notice, this dialog can be closed with the back key. Closing
                // it that way skips clickListener entirely.
                dialog.setCancelable(true);
                dialog.show();
            }
        }, 0);
    }

    //显示我的二维码
    public static BaseDialog showMyCode(final Activity activity, final UserBean bean) {
        // Fills the my_code layout from the given UserBean: the name, the code with its label, and
        // the image at getQrCodeUrl() loaded through AppLogic.loadImage. bean must be non-null
        // because its getters are called straight away. The dialog is returned so the caller can
        // dismiss it later; the close icon also dismisses it.
        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.my_code);

        String name = bean.getName();
        ((TextView) dialog.findViewById(R.id.store_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.store_post_code)).setText("驿站编号: " + bean.getCode());
        ImageView storePhoto = (ImageView) dialog.findViewById(R.id.store_photo);
        AppLogic.loadImage(bean.getQrCodeUrl(), storePhoto);
        dialog.findViewById(R.id.store_code_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows a call prompt. If value is null, the body shows the string resource service_phone;
     * otherwise it shows value. Either way, the call button dials the fixed number written in the
     * Uri below, not value. ACTION_CALL starts the call without a dialer step, so the app needs
     * the CALL_PHONE permission. Without it, startActivity throws a SecurityException.
     */
    public static void showPhoneDialog(final Activity context, String value) {
        final AppDialog dialog = new AppDialog(context);
        // app_dialog_cancel is the cancel button inside AppDialog's own layout. It is looked up by
        // id here only to recolour its text to app_theme_color2 before any text is set.
        TextView v = (TextView)dialog.findViewById(R.id.app_dialog_cancel);
        v.setTextColor(context.getResources().getColor(R.color.app_theme_color2));
        dialog.setTitle("呼叫 400-555-0100");
        if(value == null) {
            dialog.setContent(context.getResources().getString(R.string.service_phone));
        } else {
            dialog.setContent(value);
        }

        dialog.setConfirmClickListener("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the call activity starts, so it is not left open
                // behind the dialer when the user returns.
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "400-555-0100");
                intent.setData(data);
                context.startActivity(intent);
            }
        });

        dialog.setCancelClickListener("取消", null);
        dialog.show();
    }

    /**
     * Same structure as showPhoneDialog, but with fixed title and body text. The button also dials
     * the hard-coded number through ACTION_CALL, with the same CALL_PHONE permission requirement.
     */
    public static void showPauseDialog(final Activity context) {
        final AppDialog dialog = new AppDialog(context);
        TextView v = (TextView)dialog.findViewById(R.id.app_dialog_cancel);
        v.setTextColor(context.getResources().getColor(R.color.app_theme_color2));
        dialog.setTitle("如果你要暂停营业");
        dialog.setContent("请联系客服处理");

        dialog.setConfirmClickListener("拨号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "400-555-0100");
                intent.setData(data);
                context.startActivity(intent);
            }
        });

        dialog.setCancelClickListener("取消", null);
        dialog.show();
    }

    /**
     * Asks for confirmation before receiving a parcel. Confirm only finishes the calling activity;
     * this dialog itself starts no request. Cancel uses AppDialog's default handling for a null
     * listener.
     */
    public static void showPrcelCheck(final Activity context) {
        final AppDialog dialog = new AppDialog(context);
        TextView v = (TextView)dialog.findViewById(R.id.app_dialog_cancel);
        v.setTextColor(context.getResources().getColor(R.color.app_theme_color2));
        dialog.setTitle("确定收取包裹?");

        dialog.setCancelClickListener("取消", null);
        dialog.setConfirmClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the activity to close. The dismiss() on the next line
                // still runs in the same click, so the dialog is gone before the activity is
                // destroyed.
                context.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Logout confirmation, returned so the caller can keep a handle on it. The button slots are
     * swapped relative to their labels: the confirm slot shows the cancel text and has no
     * listener, and the cancel slot shows the confirm text and performs the logout. Keep this
     * mapping in mind when changing labels or listeners.
     */
    public static AppDialog showQuit(final Activity activity, final Callback callback) {
        final AppDialog dialog = new AppDialog(activity,false);
        TextView v = (TextView)dialog.findViewById(R.id.app_dialog_cancel);
        v.setTextColor(activity.getResources().getColor(R.color.app_theme_color2));
        dialog.setTitle("是否退出登录？");

        dialog.setConfirmClickListener("取消",null);
        dialog.setCancelClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cached user is wrapped in try/catch. An exception from
                // AppCache.setUser therefore cannot prevent the dismiss and the callback that
                // follow.
                try {
                    AppCache.setUser(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                // callback is optional. When present, onDialogDismiss is its hook for the caller's
                // post-logout work, such as navigating to login. It runs only on the logout path,
                // never when the user backs out.
                if(callback != null)
                    callback.onDialogDismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    //显示活动下个的提示
    public static AppDialog showActiveTips(final Activity activity, final Callback callback) {
        // Prompt that a ranking has been published. As in showQuit, the confirm slot holds the
        // cancel label with no listener, and the cancel slot holds the go-to action. That action
        // dismisses the dialog and, if a callback was given, calls onDialogDismiss so the caller
        // can navigate.
        final AppDialog dialog = new AppDialog(activity,false);
        TextView v = (TextView)dialog.findViewById(R.id.app_dialog_cancel);
        v.setTextColor(activity.getResources().getColor(R.color.app_theme_color2));
        dialog.setTitle("上周榜单已经发出啦，快看有没有中奖!");

        dialog.setConfirmClickListener("取消",null);
        dialog.setCancelClickListener("前往", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback != null)
                    callback.onDialogDismiss();

            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Informational dialog with a single acknowledge button placed in the cancel slot. No confirm
     * listener is set, so the confirm button keeps whatever AppDialog shows by default.
     */
    public static AppDialog showNoUpdate(final Activity activity){
        final AppDialog dialog = new AppDialog(activity, false);
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_cancel);
        v.setTextColor(activity.getResources().getColor(R.color.app_theme_color2));
        dialog.setTitle("已经是最新版本,不需要更新！");

        dialog.setCancelClickListener("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Tells the user the station is paused and the feature cannot be used. It uses the same single
     * cancel-slot button as showNoUpdate and returns the dialog to the caller.
     */
    public static AppDialog showStationPause(final Activity activity){
        final AppDialog dialog = new AppDialog(activity, false);
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_cancel);
        v.setTextColor(activity.getResources().getColor(R.color.app_theme_color2));
        dialog.setTitle("您的店已暂停营业");
        dialog.setContent("无法使用这个功能");

        dialog.setCancelClickListener("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Dialog with one EditText for a six-character pickup code. Nothing is submitted by a button:
     * reaching exactly six characters launches KangarooParcelCheckActivity with extras "code" and
     * "type" = 1 and closes the dialog. The dialog is returned so the caller can dismiss it early.
     */
    public static BaseDialog showParcelCode(final Activity context){
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(R.layout.parcel_check_code);
        final EditText mParcelCode = (EditText) dialog.findViewById(R.id.parcel_check_code);
        dialog.findViewById(R.id.parcel_code_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The watcher runs after every edit. Only the moment the text length equals 6 triggers the
        // lookup. For example, typing 1,2,3,4,5 does nothing and the sixth digit fires at once. A
        // paste that jumps straight to 7 characters never equals 6 and therefore does not fire.
        mParcelCode.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable stringValue) {
                // The length check uses the Editable passed in. The code itself is then read back
                // from the EditText, which holds the same six characters at this point.
                if(stringValue.length() == 6){
                    String code = mParcelCode.getText().toString();
                    Intent intent = new Intent(context, KangarooParcelCheckActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        // The keyboard is requested 250 ms after show() so the dialog's window and the EditText
        // are attached before Android.showSoftInput tries to focus them. Calling it synchronously
        // could run before the field is ready to take focus.
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Android.showSoftInput(context, mParcelCode);
            }
        }, 250);
        return dialog;

    }

    /**
     * Shows the receiver's phone and name from parcel, then collects a code in a CodeLinearLayout.
     * parcel must be non-null. Each time the layout fires its callback, takeParcelByCode is sent
     * with the parcel id and the entered text. The dialog stays open afterwards, so the caller
     * uses the returned reference to close it once the request completes.
     */
    public static BaseDialog showTakeAwayByCode(final Activity context,final ParcelBean parcel){
        final  BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(R.layout.take_parcel_away_bycode);
        TextView mTakePhone = (TextView) dialog.findViewById(R.id.take_receiver_phone);
        TextView mTakeName = (TextView) dialog.findViewById(R.id.take_receiver_name);

        mTakePhone.setText(parcel.getReceiverPhone());
        mTakeName.setText(parcel.getReceiverName());

        final CodeLinearLayout mCodeLayout = (CodeLinearLayout) dialog.findViewById(R.id.take_parcel_checkcode_layout);
        mCodeLayout.setCallback(new Callback() {
            @Override
            public void execute(Object... params) {
                // Unlike confirmSendCodeDialog, there is no length check here. The request goes
                // out whenever CodeLinearLayout invokes execute, carrying whatever getText()
                // returns at that moment.
                AppHttp.getInstance().takeParcelByCode(parcel.getId(), mCodeLayout.getText());
            }
        });
        dialog.findViewById(R.id.parcel_code_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // After the 250 ms delay, the keyboard is aimed at the layout's first child, which the
        // code treats as the first input cell. This lets typing start in the leftmost box.
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Android.showSoftInput(context, mCodeLayout.getChildAt(0));
            }
        }, 250);
        return dialog;
    }

    /**
     * Minimal message box with one acknowledge button that has no listener, so closing relies on
     * AppDialog's default handling. It is returned so callers can chain or dismiss it.
     */
    public static AppDialog showAppMessage(final Activity activity, String message) {
        AppDialog dialog = new AppDialog(activity);
        dialog.setContent(message);
        dialog.setConfirmClickListener("我知道了", null);
        dialog.show();
        return dialog;
    }

    /**
     * Creates the shared bottom-sheet style popup used by every popup helper here: full width,
     * content height, focusable and closable by an outside touch. Dimming is applied to the
     * activity window now, at creation, and is undone only by the dismiss listener. Callers
     * therefore show the popup straight away and close it through dismiss(), which also restores
     * the window.
     */
    public static PopupWindow createPopupWindow(final Activity context, View contentView) {
        //设置contentView
        PopupWindow mPopupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        mPopupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take key events, so the back key dismisses it. It also
        // lets views inside it, such as pickers, receive input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        //设置SelectPicPopupWindow弹出窗体的背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // The animation style is applied before the popup is shown, which is the point at which
        // PopupWindow reads it. Callers pair it with bottom gravity so the sheet slides up from
        // the bottom.
        mPopupWindow.setAnimationStyle(R.style.popup_window_bottom2top);
        mPopupWindow.update();
        // Changes the host activity's own window, not the popup. Lowering alpha to 0.7 together
        // with FLAG_DIM_BEHIND darkens the screen behind the sheet.
        Window window = context.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.7f;
        window.setAttributes(params);

        //弹出时背景变暗，关闭时恢复
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Restoring happens in the dismiss listener, so every path that closes the popup brings
        // the window back to full brightness: a button calling dismiss(), an outside touch, or the
        // back key.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetWindowAttribute(context);
            }
        });
        return mPopupWindow;
    }

    /**
     * Reverses exactly what createPopupWindow changed: alpha goes back to 1.0 and FLAG_DIM_BEHIND
     * is cleared. Any new window attribute added there must also be reset here, or it will remain
     * after the popup closes.
     */
    private static void resetWindowAttribute(Activity context) {
        WindowManager.LayoutParams windowAttribute = context.getWindow().getAttributes();
        windowAttribute.alpha = 1.0f;
        context.getWindow().setAttributes(windowAttribute);
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

//--------------------------------------------------- 自提点需要用到的弹窗 ---------------------------------------------
    //1.驿站上传照片 回调中处理照片的更换
    @SuppressLint("WrongConstant")
    public static BaseDialog showStorePhoto(final Activity activity, String photoUrl,
                                            View.OnClickListener onClickListener) {
        // Shows the station photo with a close icon and an update button. The update button
        // receives the caller's onClickListener unchanged and does not dismiss the dialog, so
        // replacing the photo and refreshing or closing the dialog is the caller's job, using the
        // returned reference.
        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.layout_take_store_photo);
        View close = dialog.findViewById(R.id.close_iv);
        View updata = dialog.findViewById(R.id.update_photo_bt);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        updata.setOnClickListener(onClickListener);
        // An empty photoUrl falls back to the bundled default store picture. Otherwise GlideUtil
        // loads the URL with 0 passed as the placeholder argument.
        if (!StringUtils.isEmpty(photoUrl)) {
            GlideUtil.loadImage(activity, photoUrl, 0, ((ImageView) dialog.findViewById(R.id.store_photo_iv)));
        } else {
            ((ImageView) dialog.findViewById(R.id.store_photo_iv)).setImageResource(R.drawable.
                    take_default_store_photo);
        }
        dialog.show();
        return dialog;

    }
    //2.点击店头像的小图看大图
    @SuppressLint("WrongConstant")
     public static BaseDialog showLargeStationPhoto(final Activity activity, String photoUrl) {
         // Full-size view of the station photo using the app_dialog_theme1 style. It uses the same
         // empty-URL fallback to the default drawable as showStorePhoto. The cancel icon is the
         // only control.
         final BaseDialog dialog = new BaseDialog(activity, R.style.app_dialog_theme1);
         dialog.setContentView(R.layout.dialog_station_large_photo);
         if (!StringUtils.isEmpty(photoUrl)) {
             GlideUtil.loadImage(activity, photoUrl, 0, ((ImageView) dialog.findViewById(R.id.large_photo_iv)));
        } else {
             ((ImageView) dialog.findViewById(R.id.large_photo_iv)).setImageResource(R.drawable.
                     take_default_store_photo);
         }
         dialog.findViewById(R.id.cancel_iv).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dialog.dismiss();
             }
         });
         dialog.show();
         return dialog;

     }
//3.高德百度导航选择

    /**
     *
     * @param activity
     * @param anchor
     * @param bdlat 百度坐标系纬度
     * @param bdlng 百度坐标系经度
     * @param gdlat 高德坐标系纬度
     * @param gdlng 高德坐标系经度
     */
    @SuppressLint("WrongConstant")
    public static void showSelectMapToNavigation(final Activity activity, View anchor, final double bdlat, final double bdlng, final double gdlat, final double gdlng) {
        // Offers a choice between two map apps for navigation. The popup is shown first; each
        // option is then wired only if its coordinates are usable. An option that is not wired
        // stays visible but does nothing when tapped. Cancel only dismisses, which also restores
        // the dimmed window.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_select_map_navigation, null);
        final PopupWindow popupWindow = createPopupWindow(activity, view);
        // PopupWindow keeps a single soft-input mode, so the second call replaces the first and
        // the popup ends up with SOFT_INPUT_ADJUST_RESIZE.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The first option is enabled only when both bd coordinates are strictly positive. A pair
        // such as (0, 116.4) or any negative value counts as missing, and that option is left
        // without a listener.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        //百度经纬度不能为空
        if (bdlat > 0 && bdlng > 0) {
            view.findViewById(R.id.bd_map_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This option passes the gdlat and gdlng arguments through unchanged, with
                    // mode 0 as the last argument of Intents.navigation.
                    Intents.navigation(bdlat, bdlng, gdlat, gdlng, 0);
                    popupWindow.dismiss();
                }
            });
        }

        //高德导航使用由百度坐标转换得到的坐标
        final DPoint gaoDeLocation = LocationUtils.convertToGaoDeLocation(bdlat, bdlng);

        // The second option does not use the gdlat and gdlng arguments. It uses the pair returned
        // by LocationUtils.convertToGaoDeLocation(bdlat, bdlng). If that returns null, the option
        // gets no listener.
        if (gaoDeLocation != null) {
            Log.d("33333", "坐标转换：" + gaoDeLocation.getLatitude() + "," +
                    gaoDeLocation.getLongitude());

            view.findViewById(R.id.gd_map_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bd pair is sent together with the converted pair and mode 1, which
                    // distinguishes this option from the first one inside Intents.navigation.
                    Intents.navigation(bdlat, bdlng, gaoDeLocation.getLatitude(), gaoDeLocation.getLongitude(), 1);
                    popupWindow.dismiss();
                }
            });
        }

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    //微信解绑弹窗
    public static BaseDialog showUnBindWXTips(final Activity context) {
        // Confirmation before unbinding the WeChat account. context must be a
        // CourierBindWXActivity, because the confirm button casts it and calls unBindWX() before
        // dismissing. Cancel only dismisses.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.layout_courier_unbind_wx);
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.unbind_wx_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CourierBindWXActivity)context).unBindWX();
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Lets the user pick a start and end time, written as "HH:mm-HH:mm", using two TimePickers in
     * a popup. On finish, an accepted range is passed to
     * TaskSatelliteWarehouseActivity.finishSelectTime. context must be that activity. A range is
     * accepted only when the end time is strictly after the start.
     */
    @SuppressLint("WrongConstant")
    public static void courierSelectTransferTime(final BaseActivity2 context, View anchor, final String time) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_courier_transfer_select_time, null);
        final PopupWindow popupWindow = createPopupWindow(context, view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        final TimePicker selectStartTP = (TimePicker) view.findViewById(R.id.selectStartTP);
        final TimePicker selectEndTP = (TimePicker) view.findViewById(R.id.selectEndTP);
        // timeStr[0] holds the start and timeStr[1] the end. Each stays null until its picker
        // reports a change, so a value the user only looked at is never recorded.
        final String[] timeStr = new String[2];
        // An existing time is split on "-" and each half on ":" to preset the pickers. For
        // example, "09:00-18:00" sets the start to 09 and 00 and the end to 18 and 00. Each half
        // must contain ":"; this runs outside the try block below, so a malformed half throws
        // here. Without a valid time, both pickers start at 00:00.
        if (!StringUtils.isEmpty(time) && time.contains("-")) {
            String s = time.split("-")[0];
            String s1 = time.split("-")[1];
            selectStartTP.setCurrentHour(s.split(":")[0]);
            selectStartTP.setCurrentMinute(s.split(":")[1]);
            selectEndTP.setCurrentHour(s1.split(":")[0]);
            selectEndTP.setCurrentMinute(s1.split(":")[1]);
        } else {
            selectStartTP.setCurrentHour("00");
            selectStartTP.setCurrentMinute("00");
            selectEndTP.setCurrentHour("00");
            selectEndTP.setCurrentMinute("00");
        }
        // The listener stores the picker's hour and minute strings as "hour:minute". This is the
        // form that DateUtils.getTimeHHmmFormat() parses on finish.
        selectStartTP.setOnDateChangedListener(new TimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(TimePicker view, String hourOfDay, String minute) {
                timeStr[0] = hourOfDay + ":" + minute;
            }
        });
        selectEndTP.setOnDateChangedListener(new TimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(TimePicker view, String hourOfDay, String minute) {
                timeStr[1] = hourOfDay + ":" + minute;
            }
        });
        // Finish has three paths. With an existing time and no changes, it just closes. With an
        // existing time and one or both pickers changed, it fills the unchanged side from the
        // original and checks the order. With no existing time, both pickers must have been
        // changed, otherwise a toast asks for a time.
        view.findViewById(R.id.finish_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parse errors from either time string are caught below. The popup stays open and
                // no message is shown to the user in that case.
                try {
                    if (!StringUtils.isEmpty(time) && time.contains("-")) {
                        if (StringUtils.isEmpty(timeStr[0]) && StringUtils.isEmpty(timeStr[1])) {
                            popupWindow.dismiss();
                        } else {
                            // Example: original "09:00-18:00" and the user moves only the end
                            // picker to 20:00. Then s="09:00" from the original and s2="20:00",
                            // giving "09:00-20:00". If the end were moved to 08:30 instead, the
                            // order check would fail and a toast would be shown.
                            String s = timeStr[0];
                            String s2 = timeStr[1];
                            if (StringUtils.isEmpty(s)) {
                                s = time.split("-")[0];
                            }
                            if (StringUtils.isEmpty(s2)) {
                                s2 = time.split("-")[1];
                            }
                            // Both strings are parsed with the same HH:mm format and no date, so
                            // they share one base day. Comparing the epoch milliseconds then
                            // orders them purely by time of day.
                            long l1 = DateUtils.getTimeHHmmFormat().parse(s2).getTime();
                            long l2 = DateUtils.getTimeHHmmFormat().parse(s).getTime();
                            // The comparison is strict, so equal start and end times such as
                            // "10:00-10:00" are rejected with the same toast as a reversed range.
                            if (l1 > l2) {
                                ((TaskSatelliteWarehouseActivity)context).finishSelectTime(s + "-" + s2);
                                popupWindow.dismiss();
                            } else {
                                context.showToast("交接结束时间需要大于交接开始时间");
                            }
                        }
                    } else if (StringUtils.isEmpty(timeStr[0]) || StringUtils.isEmpty(timeStr[1])) {
                        // Without a preset time, both pickers must have fired their listeners. A
                        // picker left on its initial 00:00 still counts as unset, even if 00:00 is
                        // the wanted value.
                        context.showToast("请选择交接时间");
                    } else {
                        // Same check as the preset branch, applied to the two picked values only.
                        // Index 1 is the end and index 0 the start.
                        long l1 = DateUtils.getTimeHHmmFormat().parse(timeStr[1]).getTime();
                        long l2 = DateUtils.getTimeHHmmFormat().parse(timeStr[0]).getTime();
                        if (l1 > l2) {
                            ((TaskSatelliteWarehouseActivity)context).finishSelectTime(timeStr[0] + "-" + timeStr[1]);
                            popupWindow.dismiss();
                        } else {
                            context.showToast("交接结束时间需要大于交接开始时间");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets the user mark the parcel at position as intact, damaged, missing or other. Each option
     * calls ParcelHandoverDetailsListActivity.refreshParcelStatus with code 1 to 4 and the
     * position, then dismisses. context must be that activity.
     */
    @SuppressLint("WrongConstant")
    public static void parcelHandoverDetailListPopw(final Activity context, View anchor,final int position,
                                                    NewParcelBean parcel) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_parcel_handover_details_popw, null);
        final PopupWindow popupWindow = createPopupWindow(context, view);
        TextView complete_tv = (TextView) view.findViewById(R.id.complete_tv);
        TextView breakage_tv = (TextView) view.findViewById(R.id.breakage_tv);
        TextView missing_tv = (TextView) view.findViewById(R.id.missing_tv);
        TextView other_tv = (TextView) view.findViewById(R.id.other_tv);
        // As in the other popups, the second setSoftInputMode call replaces the first, leaving
        // ADJUST_RESIZE.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is shown before the option colours are set. The highlight reflects the status
        // stored in parcel at the time of opening, not any status picked in an earlier popup.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        //初始化包裹状态
        initParcelHandoverDetailListPopw(parcel, complete_tv, breakage_tv, missing_tv, other_tv);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                popupWindow.dismiss();
            }
        });
        complete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记包裹完好
                //type 包裹状态 1包裹完好 2包裹破损 3包裹丢失 4其他
                ((ParcelHandoverDetailsListActivity)context).refreshParcelStatus(1, position);
                popupWindow.dismiss();
            }
        });
        breakage_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记包裹破损
                ((ParcelHandoverDetailsListActivity)context).refreshParcelStatus(2,position);
                popupWindow.dismiss();
            }
        });
        missing_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记包裹丢失
                ((ParcelHandoverDetailsListActivity)context).refreshParcelStatus(3,position);
                popupWindow.dismiss();
            }
        });
        other_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记包裹其他
                ((ParcelHandoverDetailsListActivity)context).refreshParcelStatus(4,position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 初始化包裹状态
     */
    private static void initParcelHandoverDetailListPopw(NewParcelBean parcel, TextView... views){
        //初始化
        if(parcel==null){
            // views must hold the four options in the order intact, damaged, missing, other.
            // Exactly one of them receives the pressed shape with white text and the other three
            // get the grey background with grey text. A null parcel highlights the first option.
            views[0].setBackgroundResource(R.drawable.task_app_button_press_shape);
            views[0].setTextColor(views[0].getResources().getColor(R.color.white));
            views[1].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
            views[1].setTextColor(views[1].getResources().getColor(R.color.courier_color_999999));
            views[2].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
            views[2].setTextColor(views[2].getResources().getColor(R.color.courier_color_999999));
            views[3].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
            views[3].setTextColor(views[3].getResources().getColor(R.color.courier_color_999999));
        }else {
            // Status n in the range 2 to 4 highlights views[n-1]. For example, status 3 highlights
            // the missing option at index 2.
            if(parcel.getParcelStatus()==2){
                views[0].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[0].setTextColor(views[0].getResources().getColor(R.color.courier_color_999999));
                views[1].setBackgroundResource(R.drawable.task_app_button_press_shape);
                views[1].setTextColor(views[1].getResources().getColor(R.color.white));
                views[2].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[2].setTextColor(views[2].getResources().getColor(R.color.courier_color_999999));
                views[3].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[3].setTextColor(views[3].getResources().getColor(R.color.courier_color_999999));
            }else if(parcel.getParcelStatus()==3){
                views[0].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[0].setTextColor(views[0].getResources().getColor(R.color.courier_color_999999));
                views[1].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[1].setTextColor(views[1].getResources().getColor(R.color.courier_color_999999));
                views[2].setBackgroundResource(R.drawable.task_app_button_press_shape);
                views[2].setTextColor(views[2].getResources().getColor(R.color.white));
                views[3].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[3].setTextColor(views[3].getResources().getColor(R.color.courier_color_999999));
            }
            else if(parcel.getParcelStatus()==4){
                views[0].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[0].setTextColor(views[0].getResources().getColor(R.color.courier_color_999999));
                views[1].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[1].setTextColor(views[1].getResources().getColor(R.color.courier_color_999999));
                views[2].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[2].setTextColor(views[2].getResources().getColor(R.color.courier_color_999999));
                views[3].setBackgroundResource(R.drawable.task_app_button_press_shape);
                views[3].setTextColor(views[3].getResources().getColor(R.color.white));
            } else {
                //包裹完好 1
                views[0].setBackgroundResource(R.drawable.task_app_button_press_shape);
                views[0].setTextColor(views[0].getResources().getColor(R.color.white));
                views[1].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[1].setTextColor(views[1].getResources().getColor(R.color.courier_color_999999));
                views[2].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[2].setTextColor(views[2].getResources().getColor(R.color.courier_color_999999));
                views[3].setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                views[3].setTextColor(views[3].getResources().getColor(R.color.courier_color_999999));
            }
        }
    }

    //揽收确认
    public static void showHandoverWarehouse(final Activity context,final ArrayList<NewParcelBean> parcelList) {
        // Confirmation before handing over a batch. parcelList must be non-null because its size
        // is put into the message; for example, 3 parcels produces a question about 3 parcels.
        // Confirm calls handoverWarehous() on the context, which must be a
        // ParcelHandoverDetailsListActivity.
        final AppDialog dialog = new AppDialog(context);
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_cancel);
        v.setTextColor(context.getResources().getColor(R.color.app_theme_color2));
        dialog.setTitle("揽收确认");
        dialog.setContent("确定交接该"+parcelList.size()+"个包裹？");

        dialog.setCancelClickListener("取消", null);
        dialog.setConfirmClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParcelHandoverDetailsListActivity)context).handoverWarehous();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    //设置默认交接点弹框
    public static BaseDialog setDefaultTransferDialog(final Activity context) {
        // Confirms making the selected transfer point the default. It is built as an AppDialog and
        // returned under the BaseDialog type. The content text is enlarged to size 20 and set to
        // black_100. Confirm calls ParcelTransferListActivity.setDefaultTransfer(), so context
        // must be that activity.
        final AppDialog dialog = new AppDialog(context);
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_content);
        v.setTextColor(context.getResources().getColor(R.color.black_100));
        ((TextView) dialog.findViewById(R.id.app_dialog_content)).setTextSize(20);
        dialog.setContent("确认设置该交接点为默认交接点？");
        dialog.setConfirmClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParcelTransferListActivity)context).setDefaultTransfer();
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Collects a fee no larger than money and reports it through
     * TakeWhetherChargesActivity.setSmallOrBigPrice(value, type). context must be that activity.
     * An empty field submits 0. Non-numeric input, or input above money, shows a toast and keeps
     * the dialog open. A value equal to money is accepted.
     */
    public static BaseDialog showTakeSetPayMoney(final BaseActivity2 context,final int type,final double money){
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.layout_take_setpay_money);
        final EditText mMoneyET = (EditText) dialog.findViewById(R.id.money_ET);
        ((TextView)dialog.findViewById(R.id.max_money_tv)).setText("（最高"+money+"元）");
        dialog.findViewById(R.id.take_submit_TV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the field empty is treated as choosing no charge. setSmallOrBigPrice
                // receives 0 together with the type, and the dialog closes.
                if(StringUtils.isEmpty(mMoneyET.getText().toString())){
                    ((TakeWhetherChargesActivity)context).setSmallOrBigPrice(0, type);
                    dialog.dismiss();
                }else {
                    if(!StringUtils.isNumber(mMoneyET.getText().toString())){
                        context.showToast("输入的金额有误");
                        return;
                    }else if(Double.parseDouble(mMoneyET.getText().toString())>money){
                        // Example with money 5.0: "5" is accepted, while "5.01" is refused with a
                        // toast. For a type other than 1 or 2, the over-limit input is still
                        // refused, but no toast is shown.
                        if(type==1){
                            context.showToast("最多可输入"+money+"元");
                        }else if(type==2){
                            context.showToast("最多可输入"+money+"元");
                        }
                        return;
                    }else {
                        ((TakeWhetherChargesActivity)context).setSmallOrBigPrice(Double.parseDouble
                                (mMoneyET.getText().toString()), type);
                        dialog.dismiss();
                    }
                }
            }
        });
        // Gives live feedback on each edit with the same checks as the submit button. It only
        // shows toasts and never blocks typing or changes the text, so the submit handler remains
        // the real gate.
        mMoneyET.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable stringValue) {
                if(!StringUtils.isEmpty(stringValue.toString())){
                    if(!StringUtils.isNumber(stringValue.toString())){
                        context.showToast("输入的金额有误");
                    }else if(Double.parseDouble(stringValue.toString())>money){
                        if(type==1){
                            context.showToast("最多可输入"+money+"元");
                        }else if(type==2){
                            context.showToast("最多可输入"+money+"元");
                        }
                    }
                }
            }
        });

        dialog.show();
        return dialog;
    }

    //已提交费用，不能重复更改
    public static BaseDialog showNotSubmitCostDialog(final Activity activity) {
        // Notice that the fee settings were already changed this month. Both buttons only dismiss.
        // The content text is enlarged to 18 and set to black_100 before the message is applied.
        final AppDialog dialog = new AppDialog(activity);
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_content);
        v.setTextColor(activity.getResources().getColor(R.color.black_100));
        ((TextView) dialog.findViewById(R.id.app_dialog_content)).setTextSize(18);
        dialog.setContent("您本月已修改过1次信息，不能重复修改");
        dialog.setConfirmClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    //设置待收货收费方案
    public static BaseDialog showFirstSetCostDialog(final Activity activity) {
        // Prompt to set up a fee plan ahead of the feature going live. As in
        // showNotSubmitCostDialog, both buttons only dismiss, so this dialog does not take the
        // user anywhere.
        final AppDialog dialog = new AppDialog(activity);
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_content);
        v.setTextColor(activity.getResources().getColor(R.color.black_100));
        ((TextView) dialog.findViewById(R.id.app_dialog_content)).setTextSize(18);
        dialog.setContent("待收货收费功能即将上线，提前设置收费方案，抢赚第一笔代收收益。");
        dialog.setConfirmClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    //切换火箭侠
    public static void switchCourier(final Activity activity) {
        // Shown when the current user is not a courier. The consult button dismisses and then
        // calls Intents.dialOrCall with a fixed number; cancel only dismisses.
        final AppDialog dialog = new AppDialog(activity);
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_content);
        v.setTextColor(activity.getResources().getColor(R.color.black_100));
        ((TextView) dialog.findViewById(R.id.app_dialog_content)).setTextSize(15);
        dialog.setTitle("您还不是火箭侠");
        dialog.setContent("火箭侠正在火热招募中，月赚上万不是梦，详情咨询4005550100");
        dialog.setConfirmClickListener("咨询客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intents.dialOrCall("400-555-0100");

            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }


    //切换取件人
    public static void switchTake(final SettingFragment context) {
        // Takes a SettingFragment instead of an Activity. The dialog is attached to
        // getActivityContext(), while colours come from the fragment's getResources(). Applying
        // calls switchToAvenger() on the fragment before dismissing; the other button only
        // dismisses.
        final AppDialog dialog = new AppDialog(context.getActivityContext());
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_content);
        v.setTextColor(context.getResources().getColor(R.color.black_100));
        ((TextView) dialog.findViewById(R.id.app_dialog_content)).setTextSize(18);
        dialog.setTitle("您还未开通火箭驿站");
        dialog.setConfirmClickListener("申请开通", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.switchToAvenger();
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("返回火箭侠", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Shows a scripted call text for one of three cases and a button that dials phone.
     * AppCache.getUser() must be non-null, because its nickname is read for every handled type.
     * Type 1 and 3 texts refer to the sender, and type 2 names nameOrPhone as the friend who sent
     * the item. Any other type leaves the layout's default text and button.
     */
    public static void receiverOrSendCall(Activity activity, String phone, int type, String address, String nameOrPhone) {
        final BaseDialog dialog = new BaseDialog(activity, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.layout_receiver_or_send_call_dialog);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content_tv);
        Button button = (Button) dialog.findViewById(R.id.call_btn);
        UserBean user = AppCache.getUser();
        if(type == 1){
            contentTv.setText("您好，我是火箭投递火箭侠"+user.getNickName()+"，您选择了火箭投递同城直送服务，我将在x分钟内" +
                    "到达，电话与您再确认一下地址是"+address+"吗？");
            button.setText("联系寄件人");
        }else if(type==2){
            contentTv.setText("您好，我是火箭投递火箭侠"+user.getNickName()+"，您的朋友"+ nameOrPhone +"给您邮寄了物品，我预计还有x分钟到达，再和您" +
                    "确认一下地址是"+address+"吗？");
            button.setText("联系收件人");
        }else if(type==3){
            contentTv.setText("您好，我是火箭投递火箭侠"+user.getNickName()+"，您选择了火箭投递寄件上门服务，我将在x分钟内到达，电话与您再确认一下地址是"+address+"吗？");
            button.setText("联系寄件人");
            // Only type 3 replaces the button background. Types 1 and 2 keep the drawable defined
            // in the layout.
            button.setBackgroundResource(R.drawable.same_city_receiver_or_send_button_6783d8_bg);
        }
        // phone is used inside the listener without being declared final. This compiles because
        // the parameter is never reassigned, which makes it effectively final.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intents.dialOrCall(phone);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Warning shown before marking a same-city delivery as arrived. The title and content are
     * restyled before the text is set. Confirm calls affirmArrivedData() on the
     * SameCityTaskStageFragment and then dismisses; cancel only dismisses.
     */
    public static void affirmArrived(final SameCityTaskStageFragment context) {
        final AppDialog dialog = new AppDialog(context.getActivityContext());
        ((TextView) dialog.findViewById(R.id.app_dialog_content)).setTextColor(context.getResources().getColor(R.color
                .app_font_2));
        ((TextView) dialog.findViewById(R.id.app_dialog_content)).setTextSize(16);
        ((TextView) dialog.findViewById(R.id.app_dialog_title)).setTextColor(context.getResources().getColor(R
                .color.app_font));
        ((TextView) dialog.findViewById(R.id.app_dialog_title)).setTextSize(20);
        dialog.setTitle("重要提示");
        dialog.setContent("请在收件人签收后在点击确认已送达，如有提前点击、未送货给收件人等行为发生，我们" +
                "将扣除本单收入，并按照相关协议罚款，涉案较大的移送公安机关处理！");
        dialog.setConfirmClickListener("确认已送达", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.affirmArrivedData();
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //设置证件照片的左右切换
    public static void registerPhotoViewPager(final Activity context, final ArrayList<String> list){
        // The shared index is reset first, so every new pager opens on its first image and the
        // counter starts at 1.
        imageCurrentPosition = 0;
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.layout_register_material_photo);
        final ViewPagerExt vp = (ViewPagerExt) dialog.findViewById(R.id.register_view_pager);
        final TextView mRegisterNumTV = (TextView) dialog.findViewById(R.id.register_num_tv);
        final ImageView submitIcon = (ImageView) dialog.findViewById(R.id.register_submit_icon);
        // One full-size ImageView is created per URL, each loaded through GlideUtil with no
        // placeholder. All images are requested up front rather than as pages become visible.
        List<View> imageList = new ArrayList<>();
        for (int i = 0; i <list.size(); i++){
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(imageParams);
            GlideUtil.loadImage(context, list.get(i), 0, imageView);
            imageList.add(imageView);
        }
        vp.setViewItems(imageList, false);
        // imageCurrentPosition is always 0 at this point because of the reset above. The label is
        // therefore "1/n", for example "1/3" for three URLs.
        vp.setCurrentItem(imageCurrentPosition);
        mRegisterNumTV.setText((imageCurrentPosition+1+"/"+list.size()));
        submitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only onPageSelected does any work. It stores the new index and updates the counter; for
        // example, selecting the last of three pages shows "3/3".
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                imageCurrentPosition = position;
                mRegisterNumTV.setText((position+1+"/"+list.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dialog.show();
    }


    /**
     * Invites a non-courier to register. Applying starts RegisterCourierStepActivity with item as
     * the "item" extra, then sets the result to -1 and finishes the current activity. The value -1
     * equals Activity.RESULT_OK, so the activity that launched this screen sees a success result.
     */
    public static void courierLoginDialog(final Activity context, final UserBean item) {
        final AppDialog dialog = new AppDialog(context);
        ((TextView)dialog.findViewById(R.id.app_dialog_content)).setTextSize(16);
        dialog.setContent("您还不是火箭侠哦，立即加入火箭侠，月入上万不是梦！");
        dialog.setConfirmClickListener("立即申请加入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterCourierStepActivity.class);
                // This putExtra overload only compiles if UserBean is Serializable or Parcelable.
                // The bean is handed to the registration screen as an intent extra.
                intent.putExtra("item", item);
                context.startActivity(intent);
                context.setResult(-1);
                context.finish();
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //显示驿站信息
    public static void stationShow(Activity activity, ServiceTaskBean bean) {
        // Card showing the station's name, address and head image from bean. station_icon is the
        // placeholder while the image loads. bean must be non-null. Its only button dismisses.
        final BaseDialog dialog = new BaseDialog(activity, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.layout_station_show);
        ImageView stationImage = (ImageView) dialog.findViewById(R.id.station_image);
        TextView tv = (TextView) dialog.findViewById(R.id.station_title);
        TextView tv1 = (TextView)dialog.findViewById(R.id.station_address);
        tv.setText(bean.getStationName());
        GlideUtil.loadImage(activity,bean.getStationHeadImg(), R.drawable.station_icon,stationImage);
        tv1.setText(bean.getStationAddress());
        dialog.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //实名认证
    @SuppressLint("WrongConstant")
    public static void realPopupWindow(final Activity context, View anchor, NewParcelBean parcel) {
        // Lets the user choose between the two identity-verification modes. The first option calls
        // ParcelListActivity.setIdCardInfo(0) and the second calls setIdCardInfo(1). Both then
        // dismiss, and context must be that activity.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_real_popw, null);
        final PopupWindow popupWindow = createPopupWindow(context, view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0,0);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.capacity_real_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //容量式实名认证
                ((ParcelListActivity)context).setIdCardInfo(0);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.entering_real_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //录入式实名认证
                ((ParcelListActivity)context).setIdCardInfo(1);
                popupWindow.dismiss();
            }
        });
    }


    //创建一个战队时的提示
    public static void createATeamRuleDialog(final Activity context) {
        // Shows the team-creation rules before going on. The title and body views are styled
        // directly instead of through setTitle and setContent, so their visibility is forced to
        // VISIBLE here. Confirm starts CreateCourierTeamActivity; cancel only dismisses.
        final AppDialog dialog = new AppDialog(context);
        TextView tv1 = (TextView) dialog.findViewById(R.id.app_dialog_title);
        tv1.setText("温馨提示");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(20);
        tv1.setVisibility(View.VISIBLE);
        //加粗
        TextPaint tp = tv1.getPaint();
        // setFakeBoldText makes the paint draw thicker strokes, which bolds the title without
        // changing the typeface.
        tp.setFakeBoldText(true);

        TextView tv2 = (TextView) dialog.findViewById(R.id.app_dialog_content);
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextSize(16);
        tv2.setVisibility(View.VISIBLE);
        tv2.setTextColor(context.getResources().getColor(R.color.app_font_2));
        // Adds 3 px of extra space and scales the line height by 1.2, so multi-line rule text is
        // easier to read.
        tv2.setLineSpacing(3, (float) 1.2);
        tv2.setText("1. 创建战队后10天内需要加入战队5个人即可开通成功；\n" +
                "2. 10天后若不足5人，战队自动解散；\n" +
                "3. 10天内您可以随时解散战队；\n" +
                "4. 10天后若战队成功开通，需保持至少2个月不得解散；");
        dialog.setConfirmClickListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateCourierTeamActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //申请加入戦队中
    public static void courierJoinTeamDialog(final TeamCenterZoneListActivity context, final Object teamId) {
        // Collects a self-introduction before applying to join a team. The application is sent
        // only after the checks below pass. context must be TeamCenterZoneListActivity, because
        // showToast and showLoadingDialog are called on it.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.dialog_courier_join_team_item);
        final DeleteEditText editText = (DeleteEditText) dialog.findViewById(R.id.self_evaluation_et);
        // Focus is requested now and again after 200 ms. The delayed pass runs once the dialog is
        // on screen, so the field still holds focus when Android.showSoftInput opens the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setFilters(new InputFilter[]{new InputFilterExt(4)});
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                Android.showSoftInput(context, editText);
            }
        },200);
        dialog.findViewById(R.id.push_apply_team_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text blocks submission with a toast, and the dialog stays open.
                if(Str.isEmpty(editText.getText())){
                    context.showToast("请输入自我评价");
                    return;
                }
                // At most 200 characters are accepted, so 200 passes and 201 is refused with a
                // toast. Passing input shows the loading dialog, sends applyToTeam with teamId and
                // the text, and closes this dialog. This method never hides the loading dialog
                // itself.
                if (editText.getText().toString().length()<=200) {
                    //申请加入戦队
                    context.showLoadingDialog(null);
                    AppHttp.getInstance().applyToTeam(teamId, editText.getText().toString());
                    dialog.dismiss();
                }else {
                    context.showToast("最多可输入200字");
                }
            }
        });
        dialog.show();
    }

    //退出未满2个月
    public static void courierNoExitForTwoMonthsDialog(final TeamCenterZoneListActivity context,final Object teamId) {
        // Warns that a member cannot leave within two months of joining. Applying opens
        // courierJoinTeamDialog for the same teamId, so the application text is collected in that
        // second dialog. Cancel only dismisses.
        final AppDialog dialog = new AppDialog(context);
        TextView tv1 = (TextView) dialog.findViewById(R.id.app_dialog_title);
        tv1.setText("温馨提示");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(20);
        tv1.setVisibility(View.VISIBLE);
        //加粗
        TextPaint tp = tv1.getPaint();
        tp.setFakeBoldText(true);

        TextView tv2 = (TextView) dialog.findViewById(R.id.app_dialog_content);
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextSize(16);
        tv2.setVisibility(View.VISIBLE);
        tv2.setTextColor(context.getResources().getColor(R.color.app_font_2));
        tv2.setLineSpacing(3, (float) 1.2);
        tv2.setText("申请成功后，2个月内不得退出。");
        dialog.setConfirmClickListener("申请加入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogMgr.courierJoinTeamDialog(context, teamId);
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //已经申请加入戦队，即将退出
    public static void courierDuplicateClaimDialog(final TeamCenterZoneListActivity context, final String teamName,final Object teamId) {
        // Shown when the user has already applied to another team. The text names teamName twice.
        // The apply button still goes on to courierJoinTeamDialog with teamId, exactly as the
        // other warnings do.
        final AppDialog dialog = new AppDialog(context);
        TextView tv1 = (TextView) dialog.findViewById(R.id.app_dialog_title);
        tv1.setText("温馨提示");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(20);
        tv1.setVisibility(View.VISIBLE);
        //加粗
        TextPaint tp = tv1.getPaint();
        tp.setFakeBoldText(true);

        TextView tv2 = (TextView) dialog.findViewById(R.id.app_dialog_content);
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextSize(16);
        tv2.setVisibility(View.VISIBLE);
        tv2.setTextColor(context.getResources().getColor(R.color.app_font_2));
        tv2.setLineSpacing(3, (float) 1.2);
        tv2.setText("您之前已申请"+teamName+"战队，不可同时申请多个战队，是否取消"+teamName+"战队的申请");
        dialog.setConfirmClickListener("申请加入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogMgr.courierJoinTeamDialog(context,teamId);
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //非戦队员
    public static void courierApplyForAgingDialog(final TeamCenterZoneListActivity context, final Object teamId) {
        // Explains what happens if a forming team succeeds or fails. Like the two dialogs above,
        // confirming only opens courierJoinTeamDialog for teamId. This warning is therefore a step
        // in front of the same application form.
        final AppDialog dialog = new AppDialog(context);
        TextView tv1 = (TextView) dialog.findViewById(R.id.app_dialog_title);
        tv1.setText("温馨提示");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(20);
        tv1.setVisibility(View.VISIBLE);
        //加粗
        TextPaint tp = tv1.getPaint();
        tp.setFakeBoldText(true);

        TextView tv2 = (TextView) dialog.findViewById(R.id.app_dialog_content);
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextSize(16);
        tv2.setVisibility(View.VISIBLE);
        tv2.setTextColor(context.getResources().getColor(R.color.app_font_2));
        tv2.setLineSpacing(3, (float) 1.2);
        tv2.setText("若战队在3天21小时后组队成功，您将自动成为战队成员，且2个月内不得推出。\n\n若组队失败，您将自动解除战队身份，可申请其他战队。");
        dialog.setConfirmClickListener("申请加入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogMgr.courierJoinTeamDialog(context,teamId);
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //戰队详情
    public static void courierTeamDetailsDialog(Activity activity, String headImageUrl, String captainName, String captainSurname, String manifesto, String introduce){
        // Read-only team card showing the captain's avatar, name, slogan and introduction.
        // setting_head_hover_default is the avatar placeholder. The close button is its only
        // control.
        final BaseDialog dialog = new BaseDialog(activity, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.dialog_courier_team_details);
        CircularImage title_image = (CircularImage) dialog.findViewById(R.id.title_image);
        TextView captain_name_tv = (TextView) dialog.findViewById(R.id.captain_name_tv);
        TextView team_manifesto_tv = (TextView) dialog.findViewById(R.id.team_manifesto_tv);
        TextView team_introduce_tv = (TextView) dialog.findViewById(R.id.team_introduce_tv);
        GlideUtil.loadImage(activity, headImageUrl,R.drawable.setting_head_hover_default,title_image);
        // An empty surname leaves the brackets with nothing inside. Otherwise only its first
        // character is kept before the honorific; for example, a surname "Xyz" contributes just
        // "X".
        if (Str.isEmpty(captainSurname)) {
            captain_name_tv.setText(captainName+"（）");
        }else {
            captain_name_tv.setText(captainName+"（"+captainSurname.substring(0, 1)+"师傅）");
        }
        team_manifesto_tv.setText("战队宣言："+manifesto);
        team_introduce_tv.setText(introduce);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //解散確認
    public static void teamDissolveDialog(final Activity context,final int teamId) {
        // Final confirmation before dissolving the team. context must be
        // CourierTeamCenterDetailActivity so the loading dialog can be shown before the request.
        // This dialog does not close the loading dialog.
        final AppDialog dialog = new AppDialog(context);
        TextView tv1 = (TextView) dialog.findViewById(R.id.app_dialog_title);
        tv1.setText("重要提示");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(20);
        tv1.setVisibility(View.VISIBLE);
        //加粗
        TextPaint tp = tv1.getPaint();
        tp.setFakeBoldText(true);

        TextView tv2 = (TextView) dialog.findViewById(R.id.app_dialog_content);
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextSize(16);
        tv2.setVisibility(View.VISIBLE);
        tv2.setTextColor(context.getResources().getColor(R.color.app_font_2));
        tv2.setLineSpacing(3, (float) 1.2);
        tv2.setText("是否要确认要解散战队？点击确认后，您将无法撤回该操作！");
        dialog.setConfirmClickListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //解散
                ((CourierTeamCenterDetailActivity)context).showLoadingDialog(null);
                // Action code 2 asks courierTeamCancel to dissolve the team. teamExitDialog uses
                // code 1 for leaving, with the same teamId argument.
                AppHttp.getInstance().courierTeamCancel(teamId, 2);
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //退出戦队
    public static void teamExitDialog(final Activity context,final int teamId) {
        // Final confirmation before leaving a team. It mirrors teamDissolveDialog, including the
        // cast to CourierTeamCenterDetailActivity for the loading dialog, but sends action code 1.
        final AppDialog dialog = new AppDialog(context);
        TextView tv1 = (TextView) dialog.findViewById(R.id.app_dialog_title);
        tv1.setText("重要提示");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(20);
        tv1.setVisibility(View.VISIBLE);
        //加粗
        TextPaint tp = tv1.getPaint();
        tp.setFakeBoldText(true);

        TextView tv2 = (TextView) dialog.findViewById(R.id.app_dialog_content);
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextSize(16);
        tv2.setVisibility(View.VISIBLE);
        tv2.setTextColor(context.getResources().getColor(R.color.app_font_2));
        tv2.setLineSpacing(3, (float) 1.2);
        tv2.setText("是否确认要退出该战队？点击确认后，您将无法撤回该操作！");
        dialog.setConfirmClickListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出戦队
                ((CourierTeamCenterDetailActivity)context).showLoadingDialog(null);
                AppHttp.getInstance().courierTeamCancel(teamId, 1);
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //同城直送
    public static void confirmSendCodeDialog(final Activity context, ServiceTaskBean bean, final int type) {
        // Collects a six-character code for a same-city task. Type 1 asks for the receive code,
        // and any other type asks for the send code. A complete code is delivered to the stage
        // fragment of the hosting activity, and the keyboard is closed.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.activity_task_send_code);
        if(type==1){
            ((TextView)dialog.findViewById(R.id.title_tv)).setText("请输入收件码");
        }else{
            ((TextView)dialog.findViewById(R.id.title_tv)).setText("请输入寄件码");
        }
        final CodeLinearLayout codeLinearLayout = (CodeLinearLayout) dialog.findViewById(R.id.task_sendcode_input_layout);
        ImageView close_iv = (ImageView) dialog.findViewById(R.id.close_iv);
        TextView mSendMessageTipTv = (TextView) dialog.findViewById(R.id.send_message_tip_tv);
        // The 200 ms delay lets the dialog attach before focus moves to the first input cell.
        // Focus is requested on the layout and on that first cell, and then the keyboard is shown.
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                codeLinearLayout.setFocusable(true);
                codeLinearLayout.setFocusableInTouchMode(true);
                codeLinearLayout.requestFocus();
                EditText editText = ((EditText)codeLinearLayout.getChildAt(0));
                editText.requestFocus();
                Android.showSoftInput(context, codeLinearLayout);
            }
        },200);
        // The tip text and the code callback are set only when bean is non-null. With a null bean,
        // a complete code is never delivered and the dialog can only be closed with the close
        // icon.
        if(bean!=null){
            if(type==1){
                // Type 1 reports the code as sent to getGivePhone(), and other types report it as
                // sent to getPhone(). This matches which party holds the code.
                mSendMessageTipTv.setText("收件码已发送到"+bean.getGivePhone()+"手机上\n也可在火箭令牌中获取");
            }else {
                mSendMessageTipTv.setText("寄件码已发送到"+bean.getPhone()+"手机上\n也可在火箭令牌中获取");
            }
            codeLinearLayout.setCallback(new Callback() {
                @Override
                public void execute(Object... params) {
                    String sendCode = codeLinearLayout.getText();
                    // The callback may fire before the code is complete, so anything shorter than
                    // six characters is ignored and the user keeps typing.
                    if(sendCode.length()==6){
                        Android.hideSoftInput(context);
                        // The host activity type decides the target. TaskMainDetailActivity routes
                        // to TaskStageFragment.setSendCode(code), and SameCityTaskMainActivity
                        // routes to SameCityTaskStageFragment.setSendCode(type, code). In each
                        // case mFragment1 must be that fragment type. From any other activity, the
                        // code is dropped and the dialog still closes.
                        if(context instanceof TaskMainDetailActivity){
                            //取货
                            ((TaskStageFragment)((TaskMainDetailActivity)context).mFragment1).setSendCode(sendCode);
                        }else if(context instanceof SameCityTaskMainActivity){
                            ((SameCityTaskStageFragment)((SameCityTaskMainActivity)context).mFragment1).setSendCode(type,sendCode);
                        }
                        dialog.dismiss();
                    }
                }
            });
        }

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden 200 ms after the dialog is dismissed, once focus has gone
                // back to the activity window.
                App.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Android.hideSoftInput(context);
                    }
                }, 200);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void rankingShow(final Activity activity) {
        // Ranking notice with a toggle button next to the close button. The toggle flips isSure on
        // the UserBean returned by AppCache.getUser() and swaps the button image to match.
        final BaseDialog dialog = new BaseDialog(activity, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.layout_ranking_show);
        final Button sureIcon = (Button) dialog.findViewById(R.id.sure_icon);
        LinearLayout suerLl = (LinearLayout) dialog.findViewById(R.id.sure_ll);
        final UserBean userBean = AppCache.getUser();
        dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached user is changed in memory only; this method does not save it. If no
                // user is cached, the toggle does nothing.
                if (null != userBean){
                    if (!userBean.isSure()){
                        sureIcon.setBackgroundResource(R.drawable.tc_tixing);
                        userBean.setSure(true);
                    }else {
                        sureIcon.setBackgroundResource(R.drawable.tanchaung_tishi_cahngtai);
                        userBean.setSure(false);
                    }
                }
            }
        });
        dialog.show();

    }
    //点击申诉弹出框
    public static void submitAppealPopw(final Activity context, View anchor) {
        // Lets the user pick a photo source for an appeal. The first option calls takePhoto() and
        // the second localSelectPhoto() on CourierSubmitAppealActivity, then each dismisses.
        // context must be that activity.
        View view = LayoutInflater.from(context).inflate(R.layout.submit_appeal_dialog, null);
        final PopupWindow popupWindow = createPopupWindow(context, view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.take_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CourierSubmitAppealActivity)context).takePhoto();
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.photo_album_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CourierSubmitAppealActivity)context).localSelectPhoto();
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

    }

    //货架管理修改弹框
    public static void amendShelves(final Activity context,final int id,final int type,String shelvesNameStr,String shelvesContentStr) {
        // Dialog to edit a shelf (type 1) or add one (any other type). Only type 1 prefills the
        // name and content and later uses id. context must be ParcelInputShelvesManageActivity for
        // the toast and for saving.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.amend_shelves_dialog);

        final EditText shelvesName = (EditText) dialog.findViewById(R.id.shelves_name);
        final EditText shelvesNContent = (EditText) dialog.findViewById(R.id.shelves_content);
        TextView status = (TextView) dialog.findViewById(R.id.status);

            if (type==1){
                status.setText("修改货架");
                shelvesName.setText(shelvesNameStr);
                shelvesNContent.setText(shelvesContentStr);
            }else {
                status.setText("新增货架");
            }
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存货架
                String name = shelvesName.getText().toString().trim();
                String content = shelvesNContent.getText().toString().trim();
                // The name is required once trimmed, so "   " counts as empty. The content may be
                // empty.
                if (TextUtils.isEmpty(name)){
                    ((ParcelInputShelvesManageActivity)context).showToast("请输入货架名称");
                }else {
                    // Type 1 updates the shelf with the given id. Every other type adds a new
                    // shelf, ignoring id.
                    if (type==1){
                        ((ParcelInputShelvesManageActivity)context).amendData(id,name,content);
                    }else {
                        ((ParcelInputShelvesManageActivity)context).addData(name, content);
                    }
                }
                // This dismiss runs on every path, including right after the empty-name toast.
                dialog.dismiss();
            }
        });



        dialog.show();

    }

    //分享到微信
    public static void shareWXPopw(Activity activity, View anchor,HashMap<String,Object> hashMap) {
        // Builds a share link, a title and a summary from hashMap and the cached user's name, and
        // shares them through WXshare when the share option is tapped. hashMap must hold
        // stationId, expressCompanyName, startTime and endTime, with both times stored as Strings.
        // AppCache.getUser() must be non-null.
        View view = LayoutInflater.from(activity).inflate(R.layout.share_wx_popw, null);
        final PopupWindow popupWindow = createPopupWindow(activity, view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        UserBean userBean = AppCache.getUser();
        final WXshare mWXshare = new WXshare(activity);
        // The link is built before the dates are reformatted below. It therefore carries startTime
        // and endTime exactly as found in hashMap, while only the summary text uses the
        // reformatted dates.
        final String uri = "https://test-station.example/take/static/statistics/beShared.html?stationId="+hashMap.get("stationId")+"&companyName="+hashMap.get("expressCompanyName")+"&stationName="+userBean.getName()+"&startTime="+hashMap.get("startTime")+"&endTime="+hashMap.get("endTime");
        final String title = "您在"+userBean.getName()+"的派件账单出来啦";
        // Dates are converted from the yyyy-MM-dd pattern to the Chinese year-month-day pattern
        // used in the summary.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd");
        String startTime = (String) hashMap.get("startTime");
        String endTime = (String) hashMap.get("endTime");
        // If either value does not parse, the exception is printed and the unparsed text is used
        // as is. If only the end fails, the start is already converted.
        try {
            startTime = format2.format(format1.parse(startTime));
            endTime = format2.format(format1.parse(endTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String content = "账单周期:"+startTime+"到"+endTime+"，点击查看！";
        // The share thumbnail is decoded from the bundled share drawable once, when the popup
        // opens, and reused by the click listener.
        final Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share);
        view.findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微信
                mWXshare.shareWX(0, title,content, bmp, uri, null, null);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
//物品类型选择弹框
@SuppressLint("WrongConstant")
public static PopupWindow showGoodsType(final KangarooAmendParcelActivity context, View anchor, String type) {
    // Popup listing six goods-type choices, with the current type highlighted. Tapping one reports
    // its text through context.itemType and closes the popup. It is shown at the bottom right, and
    // the popup is returned to the caller.
    View view = LayoutInflater.from(context).inflate(R.layout.self_goods_type, null);
    final PopupWindow popwin = createPopupWindow(context, view);
    popwin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    popwin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    popwin.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
    for (int i = 1; i <= 6; i++) {
        // The six items are found by resource name, goods_type_1 to goods_type_6, instead of fixed
        // ids. The layout must contain all six ids, or item would be null.
        final TextView item = (TextView) view.findViewById(context.getResources().
                getIdentifier("goods_type_" + i, "id", context.getPackageName()));
        // With no current type, the first item is highlighted. Otherwise only the part of type
        // before the first space is compared with each item's text; for example, "Food 2kg" is
        // matched against "Food".
        if (Str.isEmpty(type) ? i == 1 : type.split(" ")[0].equals(item.getText())) {
            item.setTextColor(context.getResources().getColor(R.color.app_font_1));
            item.setBackgroundResource(R.drawable.self_goodstype_item2);
            item.setPressed(true);
        } else {
            item.setTextColor(context.getResources().getColor(R.color.app_font_2));
            item.setBackgroundResource(R.drawable.self_goodstype_item1);
        }
        // The tapped item is highlighted before the popup closes. The previously highlighted item
        // is not reset, because the popup is discarded right after.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setTextColor(context.getResources().getColor(R.color.app_font_1));
                item.setBackgroundResource(R.drawable.self_goodstype_item2);
                context.itemType(item.getText().toString());
                popwin.dismiss();
            }
        });
    }
    return popwin;
}

//返回提示
    public static void backDialog(final Activity context) {
        // Warns that leaving clears the scanned data. The leave button dismisses the dialog and
        // finishes the activity, while the stay button only dismisses.
        final AppDialog dialog = new AppDialog(context);
        ((TextView) dialog.findViewById(R.id.app_dialog_content)).setTextSize(16);
        dialog.setContent("退出后，已录入数据将清空需重新扫描！是否退出");
        dialog.setConfirmClickListener("直接退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                    context.finish();
            }
        });
        dialog.setCancelClickListener("继续出库", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
//--------------------------------------------------- 自提点说明情况 ---------------------------------------------
    //认证方式弹框
    public static void autonymPopw(Activity context, View anchor, final String userId) {
        // Lets the user choose how to verify identity. Both options start their activity with
        // userId as the "userId" extra and then dismiss, and cancel only dismisses. context is
        // used inside the listeners without being declared final, which compiles because it is
        // never reassigned.
        View view = LayoutInflater.from(context).inflate(R.layout.autonym_dialog, null);
        final PopupWindow popupWindow = createPopupWindow(context, view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.scan_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫描身份证认证
                Intent intent = new Intent(context, KangarooScanAutonymActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.input_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //录入身份证认证
                Intent intent = new Intent(context, KangarooInputAutonymActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    //开通快递公司(末端直发)
    public static  void dredgeSurfaceSingleDialog(final Activity context, final int isExistsCom, final int position) {
        // Shown when a courier company needs to be activated. The action button chooses between
        // opening the management screen and reselecting a company on the current screen, and it
        // closes the dialog in every case.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.dredge_surface_single_dialog);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExistsCom equal to 0 opens SendSurfaceSingleManagementActivity. Any other
                // value asks the host screen to pick a company instead.
                if(isExistsCom ==0) {
                    Intent intent = new Intent(context,
                            SendSurfaceSingleManagementActivity.class);
                    context.startActivity(intent);
                } else {
                    // Each known host gets its own call. KangarooParcelCheckActivity receives
                    // position and -3, ParcelOrderedListActivity receives position and -4, and
                    // KangarooParcelDetailActivity gets the no-argument overload. Any other host
                    // gets no call, but the dialog still closes.
                    if (context instanceof KangarooParcelCheckActivity) {
                        ((KangarooParcelCheckActivity)context).selectExpressCompany(position, -3);
                    } else if (context instanceof ParcelOrderedListActivity) {
                        ((ParcelOrderedListActivity)context).selectExpressCompany(position, -4);
                    }
                    else if (context instanceof KangarooParcelDetailActivity) {
                        ((KangarooParcelDetailActivity)context).selectExpressCompany();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Bottom popup listing the companies in expCompanyList. The adapter receives the popup itself
     * along with the list, context, position and t. The close control dismisses, which also
     * restores the dimmed window.
     */
    @SuppressLint("WrongConstant")
    public static void selectExpressCompanyListPopw(Activity context, View anchor,
                                                    ArrayList<SelectExpressCompanyBean> expCompanyList,
                                                    int position, int t) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_express_company_list_popw, null);
        final PopupWindow popupWindow = createPopupWindow(context, view);
        SListView listview = (SListView) view.findViewById(R.id.listview);
        SelecteExpressCompanyAdapter adapter = new SelecteExpressCompanyAdapter(popupWindow, expCompanyList,
                context, position, t);
        listview.setAdapter(adapter);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.closs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Help dialog built from how_to_get_dialog, with a single cancel control that dismisses it.
     */
    public static void howToGetDialog(final Activity activity) {
        final BaseDialog dialog = new BaseDialog(activity, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.how_to_get_dialog);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //该方案删除提示
    public static void deletePriceDialog(final Activity context,String id,int position) {
        // Confirms deleting a pricing plan. As in showQuit, the confirm slot holds the cancel
        // label and the cancel slot performs the action. context must be
        // SendCompanyPriceSettingActivity.
        final AppDialog dialog = new AppDialog(context);
        TextView v = (TextView) dialog.findViewById(R.id.app_dialog_content);
        v.setTextSize(16);
        dialog.setTitle("温馨提示");
        dialog.setContent("是否确定删除该方案？");
        dialog.setConfirmClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row at position is always removed locally. delete(id) is called only when id
                // is not empty, so an entry with no id never triggers a delete call.
                if(StringUtils.isEmpty(id)){
                    ((SendCompanyPriceSettingActivity)context).deleteItem(position);
                }else {
                    ((SendCompanyPriceSettingActivity)context).deleteItem(position);
                    ((SendCompanyPriceSettingActivity)context).delete(id);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //点击异常弹出框
    public static void parcelExceptionPopw(final Activity context, View anchor,final String result) {
        // Lets the user give an exception reason for the parcel identified by result. The options
        // pass the codes "1", "2", "3" and "99" as strings to
        // ParcelNewExceptionActivity.markParcel, and each then dismisses. context must be that
        // activity.
        View view = LayoutInflater.from(context).inflate(R.layout.exception_dialog, null);
        final PopupWindow popupWindow = createPopupWindow(context, view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.rejection_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParcelNewExceptionActivity)context).markParcel(result,"1");
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.damaged_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParcelNewExceptionActivity)context).markParcel(result,"2");
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.errors_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //信息有误
                ((ParcelNewExceptionActivity)context).markParcel(result,"3");
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.other_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //其他
                ((ParcelNewExceptionActivity)context).markParcel(result,"99");
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Logout confirmation built on the exit_app layout. Unlike showQuit, its cancel and confirm
     * ids match their roles. Confirm clears the cached user inside a try block, dismisses and then
     * calls the optional callback.
     */
    public static void quitDialog(final Activity activity,final Callback callback) {
        final BaseDialog dialog = new BaseDialog(activity,R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.exit_app);
        ((TextView)dialog.findViewById(R.id.content)).setText("是否确定退出？");
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppCache.setUser(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
                if(callback != null)
                    callback.onDialogDismiss();

            }
        });

        dialog.show();
    }

    //员工管理更多弹框
    public static void staffManagementOperationPopw(final Activity context,View anchorView,final int status){
        // Bottom menu of staff actions. Freeze or unfreeze, delete, and reset password each open
        // their own confirmation dialog before the popup closes.
        View inflate = LayoutInflater.from(context).inflate(R.layout.staff_management_operation_dialog, null);
        final PopupWindow popupWindow = createPopupWindow(context, inflate);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        TextView unfreeze_tv = (TextView) inflate.findViewById(R.id.unfreeze_tv);
        TextView unfreeze_detail = (TextView) inflate.findViewById(R.id.unfreeze_detail);
        // Status 1 labels the toggle as freeze and status 2 as unfreeze. Other values keep the
        // layout's text, but status is still passed on to unfreezeDialog unchanged.
        if(status==1){
            unfreeze_tv.setText("冻结");
            unfreeze_detail.setText("（限制登录，可恢复）");
        }else if(status==2){
            unfreeze_tv.setText("解冻");
            unfreeze_detail.setText("（解冻后，员工即可登录）");
        }
        inflate.findViewById(R.id.unfreeze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next dialog is opened before this popup is dismissed, and dismissing
                // restores the window dim that the popup had applied.
                unfreezeDialog(context,status);
                popupWindow.dismiss();
            }
        });

        inflate.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog(context);
                popupWindow.dismiss();
            }
        });

        inflate.findViewById(R.id.password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog(context);
                popupWindow.dismiss();
            }
        });

        inflate.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    //-------------------------------------------员工管理弹框--------------------------------------------
    //冻结解冻弹框
    public static void unfreezeDialog(final Activity context, int type) {
        // Confirms freezing (type 1) or unfreezing (type 2) a staff member. Confirm calls
        // WebViewActivity.staffManagementDetaildata with 1 or 2, so context must be a
        // WebViewActivity. Neither confirm listener dismisses the dialog. For any other type, no
        // listeners are attached at all.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.staff_management_status);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        if(type==1){
            contentTv.setText("冻结后，员工将在冻结期间无法登录 您可以通过解冻操作恢复员工登录， " +
                    "冻结期间员工数据不会丢失！");
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //冻结
                    ((WebViewActivity)context).staffManagementDetaildata(1);
                }
            });
        }else if(type==2){
            contentTv.setText("解冻后，员工将可以在此登录系统， 是否解冻？");
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //解冻
                    ((WebViewActivity)context).staffManagementDetaildata(2);
                }
            });
        }

        dialog.show();
    }
    //删除弹框
    public static void deleteDialog(final Activity context) {
        // Confirms deleting a staff member through staffManagementDetaildata(3), using the same
        // layout and WebViewActivity cast as unfreezeDialog. As there, the confirm listener leaves
        // the dialog open.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.staff_management_status);
        ((TextView)dialog.findViewById(R.id.content)).setText("删除后，数据无法恢复，是否删除？");
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                ((WebViewActivity)context).staffManagementDetaildata(3);
            }
        });

        dialog.show();
    }
    //重置密码
    public static void passwordDialog(final Activity context) {
        // Confirms a password reset by calling WebViewActivity.staffManagementResetRwddata(). The
        // confirm listener does not close this dialog; passwordResultDialog reports the outcome.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.staff_management_status);
        ((TextView)dialog.findViewById(R.id.content)).setText("是否重置该用户登录密码？");
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置密码
                ((WebViewActivity)context).staffManagementResetRwddata();
            }
        });

        dialog.show();
    }

    //重置密码结果
    public static void passwordResultDialog(final Activity context,String password) {
        // Shows the new password with a single acknowledge button. The confirm button and the
        // divider view are hidden, and the cancel button is relabelled and reused. Acknowledging
        // dismisses the dialog and finishes the WebViewActivity, so context must be one.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.staff_management_status);
        ((TextView)dialog.findViewById(R.id.content)).setText("密码重置为"+password);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        dialog.findViewById(R.id.confirm).setVisibility(View.GONE);
        dialog.findViewById(R.id.view).setVisibility(View.GONE);
        cancel.setText("知道了");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((WebViewActivity)context).finish();
            }
        });

        dialog.show();
    }
    //----------------------------------------------------员工管理弹框end---------------------------------------

    //联系运营商
    public static void contactOperatorDialog(Activity activity) {
        // Shows the operator's name, address and phone from the cached user's partner.
        // AppCache.getUser() and getPartner() must both be non-null. The call button dials the
        // partner's phone, and close only dismisses.
        final BaseDialog dialog = new BaseDialog(activity, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.dialog_contact_operator);
        UserBean.Partner partner = AppCache.getUser().getPartner();
        TextView operatorName = (TextView) dialog.findViewById(R.id.operator_name);
        TextView operatorAddress = (TextView) dialog.findViewById(R.id.operator_address);
        TextView operatorPhone = (TextView) dialog.findViewById(R.id.operator_phone);
        operatorName.setText("运营商名称："+partner.getName());
        operatorAddress.setText("运营商地址："+ partner.getAddress());
        operatorPhone.setText("运营商电话："+partner.getPhone());

        dialog.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //电话联系
                Intents.dialOrCall(partner.getPhone());
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    //修改今日包裹弹出框
    public static void StationParcelAmendPopw(final Activity context, View anchor) {
        // Lets the user pick a period for today's parcels. The options call
        // StationParcelActivity.daySetting with 5, 3, 2 or 1 and then dismiss. context must be
        // that activity.
        View view = LayoutInflater.from(context).inflate(R.layout.station_parcel_amend_today_dialog, null);
        final PopupWindow popupWindow = createPopupWindow(context, view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.day5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationParcelActivity)context).daySetting(5);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.day3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationParcelActivity)context).daySetting(3);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.day2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationParcelActivity)context).daySetting(2);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.day1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationParcelActivity)context).daySetting(1);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    //手动录入弹窗
    public static void manuallyDialog(final Activity context,String trackNumber) {
        // Manual entry of a tracking number and a phone number for the company held in
        // AppCache.getParcelInputBean(). Valid input goes to
        // StationParcelBulkStorageScanActivity.manuallyAdd, and context must be that activity.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.dialog_station_manually);
        ParcelInputBean parcelInputBean = AppCache.getParcelInputBean();
        // All content and both listeners are set up only when a cached ParcelInputBean exists.
        // Without one, the dialog is still shown with the bare layout and no working buttons.
        if (parcelInputBean!=null){
            ImageView expressLogo = (ImageView) dialog.findViewById(R.id.express_logo);
            // The company logo is found by drawable name through getIdentifier. An empty name from
            // ExpressCompanyDataUtils leaves the layout's default image.
            if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(parcelInputBean.getExpressName()))){
                int identifier = context.getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(parcelInputBean.getExpressName()),"drawable", context.getPackageName());
                expressLogo.setImageResource(identifier);
            }
            ((TextView)dialog.findViewById(R.id.express_name)).setText(parcelInputBean.getExpressName());

            final EditText numberET = (EditText) dialog.findViewById(R.id.number_et);
            final EditText phoneET = (EditText) dialog.findViewById(R.id.phone_et);

            if (!StringUtils.isEmpty(trackNumber)) {
                numberET.setText(trackNumber);
            }
            // Long-click and text selection are turned off on both fields, which removes the copy
            // and paste actions.
            numberET.setLongClickable(false);
            numberET.setTextIsSelectable(false);
            phoneET.setTextIsSelectable(false);
            phoneET.setLongClickable(false);

            dialog.findViewById(R.id.affirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //手动录入
                    String trackingNumber = numberET.getText().toString().trim();
                    String phone = phoneET.getText().toString().trim();
                    // Checks run in this order and each stops at the first failure with a toast.
                    // The tracking number must be non-empty and at least 9 characters, so an
                    // 8-character number fails. The phone must be non-empty and at least 11
                    // characters, so a 10-digit entry fails.
                    if (StringUtils.isEmpty(trackingNumber)){
                        Alert.toast("运单号不能为空");
                        return;
                    }

                    if (trackingNumber.length()<9){
                        Alert.toast("运单号有误");
                        return;
                    }
                    if (StringUtils.isEmpty(phone)){
                        Alert.toast("手机号不能为空");
                        return;
                    }
                    if (phone.length()<11){
                        Alert.toast("手机号码不正确");
                        return;
                    }
                    if(!StringUtils.isEmpty(trackingNumber)&&!StringUtils.isEmpty(phone)){
                        ((StationParcelBulkStorageScanActivity)context).manuallyAdd(trackingNumber,phone);
                        dialog.dismiss();
                    }
                }
            });

            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        }

        dialog.show();
    }

    //删除包裹提示框
    public static void deleteParcelDialog(final Activity context,final int position) {
        // Confirms removing the parcel at position. Confirm calls
        // StationParcelBulkStorageScanActivity.deleteParcel(position) and closes, so context must
        // be that activity.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.exit_app);
        ((TextView)dialog.findViewById(R.id.content)).setText("是否删除该包裹信息？");
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationParcelBulkStorageScanActivity)context).deleteParcel(position);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //打开连续作业模式提示框
    public static void openContinuousDialog(final Activity context) {
        // Explains continuous mode before turning it on. Confirm calls OpenContinuous(true) and
        // shows a toast on StationParcelStandardEnteringScanActivity, so context must be that
        // activity.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.exit_app);
        ((TextView)dialog.findViewById(R.id.content)).setText("连续作业模式下，输入完运单号和手机号后，系统将自动开始录入下一个包裹，无需确认！");
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationParcelStandardEnteringScanActivity) context).OpenContinuous(true);
                ((StationParcelStandardEnteringScanActivity) context).showToast("连续模式已开启");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //关闭连续作业模式提示框
    public static void closeContinuousDialog(final Activity context) {
        // Counterpart of openContinuousDialog. Confirm calls OpenContinuous(false) and shows the
        // matching toast on the same activity type.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.exit_app);
        ((TextView)dialog.findViewById(R.id.content)).setText("关闭连续模式后，输入完运单号和手机号，需要手动确认才可继续录入下一个包裹！");
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationParcelStandardEnteringScanActivity) context).OpenContinuous(false);
                ((StationParcelStandardEnteringScanActivity) context).showToast("连续模式已关闭");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //取件通知
    public static void superTakeNotiicationDialog(Activity context, String phone) {
        // Pickup notice for phone, with a button that opens ParcelTakeVerifyListActivity
        // prefiltered to that number. The other button only dismisses.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.dialog_super_take_notifition);
        //前七位和其余位颜色不同
        TextView phoneTv = (TextView) dialog.findViewById(R.id.phone);
        // phone must have at least seven characters, because the text is split at index 7. For
        // example, an 11-digit number shows its first seven digits in dark grey and its last four
        // in red.
        phoneTv.setText(Html.fromHtml("<font color = '#323232'>" + phone.substring(0, 7) + "</font>" +
                "<font color = '#D0021B'>" + phone.substring(7, phone.length()) + "</font>"));
        dialog.findViewById(R.id.no_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.take_parcel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取件
                Intent intent = new Intent(context, ParcelTakeVerifyListActivity.class);
                // The extras notification = 1 and phone tell the verify list that it was opened
                // from this notice and for which number.
                intent.putExtra("notification", 1);
                intent.putExtra("phone",phone);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    //出库收费提示
    public static void stockRemovalDialog(final Activity context, Double totalPayment , final int notifition , final String expressNumber , final int position,final int paymentType) {
        // Warns that a parcel needs a payment before it leaves storage. Confirm calls
        // ParcelTakeVerifyListActivity.stockRemoval, so context must be that activity. Cancel only
        // dismisses.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.exit_app);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        //到付是2  代收是3
        if(paymentType == 2){
            // The amount is appended with its default text form, so 12.5 shows as 12.5. A
            // paymentType other than 2 or 3 leaves the layout's default content.
            contentTv.setText("该包裹为到付包裹需收取"+totalPayment+"元");
        }else if(paymentType==3){
            contentTv.setText("该包裹为代收货款包裹需收取"+totalPayment+"元");
        }
        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancel);
        cancelTv.setText("暂不出库");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView confirmTv = (TextView) dialog.findViewById(R.id.confirm);
        confirmTv.setText("确定出库");
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifition equal to 1 passes 1 as the last stockRemoval argument, and every
                // other value passes 0. The express number and position are passed through
                // unchanged.
                if (notifition ==1){
                    ((ParcelTakeVerifyListActivity)context).stockRemoval(expressNumber,position,1);
                }else {
                    ((ParcelTakeVerifyListActivity)context).stockRemoval(expressNumber,position,0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //入库成功
    public static void inStorageSuccessDialog(final Activity context, int count) {
        // Reports how many parcels were stored, with a reminder to notify the recipients. Both
        // buttons only dismiss, so this dialog sends no notifications itself.
        final BaseDialog dialog = new BaseDialog(context, R.style.app_dialog_theme1);
        dialog.setContentView(R.layout.exit_app);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        dialogTitle.setText("入库成功");

        contentTv.setText("共"+count+"个包裹\n用短信或微信通知用户！ ");

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
