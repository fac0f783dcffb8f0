/*
 * Application class that sets up process-wide services when the process starts. These are a crash
 * handler installed as the default uncaught exception handler, app configuration, the map SDK,
 * analytics crash capture and a leak watcher; activities and fragments reinstall the crash handler
 * on resume. It also builds the shared message handler, which turns an incoming push message into
 * a notification dialog or a new MainActivity. The same handler forwards a push token to the
 * server when a user is logged in.
 */
package com.brividor.guojiang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.consts.AppConfig;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.take.model.PushMessageModel;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import droid.frame.App;
import droid.frame.activity.ActivityMgr;
import droid.frame.utils.CrashHandler;
import droid.frame.utils.android.Log;
import droid.frame.utils.lang.JsonParser;

@SuppressLint("HandlerLeak")
public class BeeApplication extends App {

    private RefWatcher refWatcher;
    private CrashHandler crashHandler;

    /**
     * The given context's application context must be a BeeApplication; the watcher is null until
     * onCreate has run.
     */
    public static RefWatcher getRefWatcher(Context context) {
        BeeApplication application = (BeeApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return crashHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // Kept in a field so getUncaughtExceptionHandler returns this same instance for
        // reinstalling on resume.
        crashHandler = new CrashHandler(getContext());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        AppConfig.init();
        //在使用SDK各组件之前初始化
        SDKInitializer.initialize(getApplicationContext());
        MobclickAgent.setCatchUncaughtExceptions(true);

        refWatcher = LeakCanary.install(this);
    }

    @Override
    protected void onCreateHandler() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Push payload: ignored when no user is logged in (no cached user, no id, or
                    // an id not above 0); the early return leaves handleMessage entirely.
                    case 6666: {
                        //极光推送
                        Log.d("44444", "推送过来接收到的");
                        if (AppCache.getUser() == null || AppCache.getUser().getId() == null || AppCache.getUser().getId() <= 0) {
                            //在未登录
                            return;
                        }
                        // Concatenating with "" turns a null obj into the text "null" instead of
                        // passing null to the parser; the message is acted on only when parsing
                        // yields a model.
                        PushMessageModel model = JsonParser.parse("" + msg.obj, PushMessageModel.class);
                        Log.d("jpush", "-----------jpush-------" + msg.obj);
                        if (null != model) {
                            // If MainActivity is on top, the dialog shows there. If it is
                            // elsewhere in the stack, the dialog uses its static instance when
                            // that is set. Otherwise MainActivity is started with the model as
                            // pushItem.
                            if (null != ActivityMgr.peek()) {
                                if (ActivityMgr.peek() instanceof com.obsavio.take.MainActivity) {
                                    DialogMgr.superTakeNotiicationDialog(ActivityMgr.peek(), model.getPhone());
                                } else {
                                    boolean isMainExit = false;
                                    for (Activity activity : ActivityMgr.getAllActivitys()) {
                                        if (activity instanceof com.obsavio.take.MainActivity) {
                                            isMainExit = true;
                                            break;
                                        }
                                    }
                                    if (isMainExit) {
                                        if (com.obsavio.take.MainActivity.instance != null) {
                                            DialogMgr.superTakeNotiicationDialog(com.obsavio.take.MainActivity.instance, model.getPhone());
                                        }
                                    } else {
                                        Intent intent = new Intent(App.getContext(), com.obsavio.take.MainActivity.class);
                                        // The new-task flag is needed because the intent is
                                        // started from the application context, not from an
                                        // activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("pushItem", model);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // With no activity open, MainActivity is launched with the model
                                // only while a cached user with a non-null id exists.
                                if (AppCache.getUser() != null && AppCache.getUser().getId() != null) {
                                    Intent intent = new Intent(App.getContext(), com.obsavio.take.MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("pushItem", model);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    break;
                    case 6668: {
                        // Token message: uploaded only when a cached user has a non-null id;
                        // otherwise the token is dropped.
                        String pushtoken = (String) msg.obj;
                        if (AppCache.getUser() != null && AppCache.getUser().getId() != null) {
                            AppHttp.getInstance().updatePushToken(pushtoken);
                        }
                    }
                    break;
                }
            }
        };
    }

    /**
     * Starts the activity in a new task and clears activities above an existing instance. orderId
     * is always set, and description is added only when content is non-empty and is not the text
     * "null".
     */
    private void startActivity(Class<?> activity, int id, String content) {
        Intent intent = new Intent(getContext(), activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderId", id);
        if (!TextUtils.isEmpty(content) && !content.equals("null"))
            intent.putExtra("description", content);
        startActivity(intent);
    }
}
