/*
 * Static holder for two shared task lists, plus app-wide helpers for login checks, image loading,
 * navigation and service shutdown. AppBackgroundService consumes the background list from its
 * head. The other helpers start activities with extras, route banners either to a web view or to
 * an activity class named in the link, and stop the courier services on logout. The time helpers
 * split a millisecond difference into units and zero-pad them for display.
 */
package com.brividor.guojiang.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.TimerService;
import com.brividor.guojiang.app.WebViewActivity;
import com.brividor.guojiang.loc.CourierLocationService;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.model.UserBean;
import com.brividor.guojiang.newcabinet.DealTaskService;
import com.brividor.guojiang.util.PollingUtils;
import com.obsavio.take.MainActivity;
import com.obsavio.take.model.BannerBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.ActivityMgr;
import droid.frame.utils.http.BitmapUtils;

import java.util.ArrayList;

public class AppLogic
{
    /**
     * Both lists are returned as the live objects, and callers add to and remove from them
     * directly. The synchronized getters lock only while handing out the reference.
     */
    private static ArrayList<ServiceTaskBean> passportList = new ArrayList<>();

    private static ArrayList<ServiceTaskBean> appBackgroundPassportList = new ArrayList<>();

    // 判断是否登陆
    public static boolean checkLogin(Activity activity)
    {
        // Logged in means a cached user whose phone number is non-empty.
        UserBean user = AppCache.getUser();
        if (user != null)
        {
            return TextUtils.isEmpty(user.getPhone()) ? false : true;
        }
        else
        {
            return false;
        }
    }

    // 加载网络图片
    public static void loadImage(String url, ImageView imageView)
    {
        loadImage(url, imageView, true);
    }

    /**
     * The bitmap is fetched on the AsyncTask background thread and set in onPostExecute on the UI
     * thread. A null result leaves the view unchanged, and the one-argument overload passes true
     * for isCheckLocal.
     */
    public static void loadImage(String url, ImageView imageView, boolean isCheckLocal)
    {
        if (imageView == null)
        {
            Log.w("app:logic", "imageview为空, url不予请求");
            return;
        }

        new AsyncTask<Void, Void, Bitmap>()
        {
            @Override
            protected Bitmap doInBackground(Void... params)
            {
                return BitmapUtils.loadBitmapFromNet(url, isCheckLocal);
            }

            @Override
            protected void onPostExecute(Bitmap result)
            {
                if (result != null && imageView != null)
                    imageView.setImageBitmap(result);
            }
        }.execute();
    }

    public static void onPaySuccess(Activity activity) {
        //关闭相应的界面
        if (ActivityMgr.getAllActivitys() != null && ActivityMgr.getAllActivitys().size() > 0){

            // Walks from the top of the activity stack down to index 1, finishing and removing
            // each activity, so index 0 survives. Example with 3 activities: indexes 2 and 1 are
            // closed and the size ends at 1.
            for (int i = ActivityMgr.getAllActivitys().size() -1; i > 0; i--) {
                Activity activi = ActivityMgr.getAllActivitys().get(i);
                if (ActivityMgr.getAllActivitys().size() == 1){
                    continue;
                }
                droid.frame.utils.android.Log.d("11111",activi);
                activi.finish();
                ActivityMgr.remove(activi);
            }
        }

        // The home screen depends on isYiZhan. NEW_TASK together with CLEAR_TOP lets it be
        // launched from a non-activity context and clears the activities above it.
        Intent intent = new Intent();
        // 回到首页
        if(AppCache.getUser().isYiZhan())
            intent.setClass(activity, MainActivity.class);
        else
            intent.setClass(activity, com.brividor.guojiang.MainActivity.class);
        // 定义一个新的task并运行activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("orderId", "" + AppCache.getOrderId());
        bundle.putString("userId", "" + AppCache.getUser().getId());
        bundle.putSerializable("order",AppCache.getOrder());
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * 根据类型处理跳转界面
     *
     * @param context
     * @param bean
     */
    public static void disposeBannerData(Activity context , BannerBean bean){

        // With openType 1 the link opens in WebViewActivity. With any other type, the text before
        // the first ';' is used as a class name; for example, "a.b.FooActivity;x" opens
        // a.b.FooActivity. An empty link does nothing.
        if (1 == bean.getOpenType()) { //打开内部浏览器
            // 打开网页
            if (!StringUtils.isEmpty(bean.getLink()))
            {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title",bean.getTitle());
                intent.putExtra("url",bean.getLink());
                context.startActivity(intent);
            }

        } else { //按链接中的类名打开界面
            if (!StringUtils.isEmpty(bean.getLink())){
                String[] split = bean.getLink().split(";");
                String path = split[0];
                if (!StringUtils.isEmpty(path)){
                    contextToActive(context,path);
                }
            }
        }
    }

    /**
     * 根据类名处理界面的跳转
     * @param context
     * @param path
     */
    public static void contextToActive(Activity context,String path){

        // A bad class name throws when the activity is started; the exception is caught and
        // printed, so banner routing cannot crash the caller.
        try{
            Intent intent = new Intent();
            intent.setClassName(context,path);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // 转换时间 时,分,秒
    public static long[] timeDiff(long difference) {
        // Input is in milliseconds. Example: 90061000 ms is 1 day, 1 h, 1 min, 1 s, and this
        // method returns {1, 1, 1}, because the days are removed and hours never exceed 23.
        long days = difference / (1000 * 60 * 60 * 24);
        long hours = (difference - days * (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long minutes = (difference - days * (1000 * 60 * 60 * 24) - hours
                * (1000 * 60 * 60))
                / (1000 * 60);
        long second = (difference - days * (1000 * 60 * 60 * 24) - hours
                * (1000 * 60 * 60) - minutes * (1000 * 60))
                / 1000;
        droid.frame.utils.android.Log.d("diff",second);
        long[] times = { hours, minutes, second };
        return times;
    }

    // 转换时间 天,时,分,秒
    public static long[] timeDiffDHMS(long difference) {
        long days = difference / (1000 * 60 * 60 * 24);
        long hours = (difference - days * (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long minutes = (difference - days * (1000 * 60 * 60 * 24) - hours
                * (1000 * 60 * 60))
                / (1000 * 60);
        long second = (difference - days * (1000 * 60 * 60 * 24) - hours
                * (1000 * 60 * 60) - minutes * (1000 * 60))
                / 1000;
        droid.frame.utils.android.Log.d("diff",second);
        long[] times = { days,hours, minutes, second };
        return times;
    }

    // 转换时间 时,分,秒
    public static String[] timeDiffStr(long difference) {
        long[] times = timeDiff(difference);
        String[] newtimes = new String[times.length];
        for (int i = 0; i < times.length; i++) {
            // Values with a single character get a leading zero, so 5 becomes "05" while 12 stays
            // "12".
            if (String.valueOf(times[i]).length() < 2) {
                newtimes[i] = "0"+times[i];
            }else {
                newtimes[i] = times[i]+"";
            }
        }
        return newtimes;
    }

    // 转换时间 天,时,分,秒
    public static String[] timeDiffDHMSStr(long difference) {
        long[] times = timeDiffDHMS(difference);
        String[] newtimes = new String[times.length];
        for (int i = 0; i < times.length; i++) {
            if (String.valueOf(times[i]).length() < 2) {
                newtimes[i] = "0"+times[i];
            }else {
                newtimes[i] = times[i]+"";
            }
        }
        return newtimes;
    }

    /**
     * Checks only passportList, not the background list.
     */
    public static boolean isEmptyForList(){
        return passportList.size() == 0;
    }

    public static synchronized ArrayList<ServiceTaskBean> getPassportList()
    {
        return passportList;
    }

    public static synchronized ArrayList<ServiceTaskBean> getAppBackgroundPassportList()
    {
        return appBackgroundPassportList;
    }

    public static void courierBackToHomeAndRefresh(Context context)
    {
        Intent intent = new Intent();
        // 回到首页
        intent.setClass(context, com.brividor.guojiang.MainActivity.class);
        // 定义一个新的task并运行activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // The home screen receives taskexception=true through this bundle.
        bundle.putBoolean("taskexception", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * stopService matches the service by its component, so the extras put on these intents do not
     * change which service stops.
     */
    public static void logoutDealService(Context context){
        Intent intentDeal = new Intent();
        intentDeal.setClass(context, CourierLocationService.class);
        intentDeal.setPackage(context.getPackageName());
        intentDeal.putExtra("msgId", 1280);
        context.stopService(intentDeal);

        Intent intent = new Intent();
        intent.setClass(context, DealTaskService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("isStop",false);
        context.stopService(intent);

        // TimerService polling is cancelled separately, after both services are stopped.
        PollingUtils.stopPollingService(context, TimerService.class, "com.brividor.guojiang.app.TimerService");
    }

    public static void gotoMainActivity(Activity context)
    {
        Intent intent = new Intent();
        // 回到首页
        intent.setClass(context, MainActivity.class);
        // 定义一个新的task并运行activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
