/*
 * Shows a web page in a WebView, picking the page from the intent's "title" extra and the layout
 * from its "type" extra. findViewById sets the layout, maps the title to a URL and title-bar
 * button, then calls initWebView. There, a WebViewClient parses the query of each navigated URL
 * into the shared fields params, left and rightStr. For two titles, a WebChromeClient reads those
 * fields to build title-bar buttons. Staff operations go out through AppHttp, their replies come
 * back to handleMessage as messages 1504 and 1506, and finish steps back through WebView history
 * unless left is set.
 */
package com.brividor.guojiang.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.BeeApplication;
import com.brividor.guojiang.consts.AppConfig;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.brividor.guojiang.tools.JsCallback;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity2 {
    protected WebView mWebView;
    private String title = "";
    /**
     * Cleared on every navigation and set to "转发" when the URL carries the four statistics keys
     * without "back"; a non-empty value makes the chrome client show the right title button.
     */
    private String rightStr = "";
    /**
     * Set once a navigated URL has "back" plus the four statistics keys and never cleared
     * afterwards, so from then on finish closes the screen instead of going back in history.
     */
    private boolean left = false;
    /**
     * Query parameters of the latest navigated URL that had a query string; the same map is
     * cleared and refilled each time and handed to the share popup.
     */
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Exposed to page scripts under the name "android".
     */
    private JsObject jsObject = new JsObject();
    /**
     * Read once when the activity is constructed, so later changes to the cached user are not seen
     * here.
     */
    private UserBean userBean = AppCache.getUser();
    private int type;
    private int userType;// 员工操作类型: 1冻结 2解冻 3删除 4重置
    /**
     * Filled from the "userId" extra on the staff-details page and used as the target of both
     * staff operations.
     */
    private int staffId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the value is ready if the base class builds the view
        // during its own onCreate.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        // Type 1 and 2 choose alternate layouts; any other value, including the default 0 when the
        // extra is missing, uses the plain layout. The "通知设置" button below starts this screen with
        // type 2.
        if (type == 1) {
            setContentView(R.layout.webview_courier);
        } else if (type == 2) {
            setContentView(R.layout.webview_bleck);
        } else {
            setContentView(R.layout.webview);
        }
        // Runs after setContentView, so the base class works on the layout just chosen.
        super.findViewById();
        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // A plain title is set first; some branches below replace it with a title that carries a
        // right button.
        getAppTitle().setCommonTitle(title);

        // Known titles replace the "url" extra; for any other title the extra is used as given,
        // and if it is null initWebView loads nothing.
        if ("暂停营业".equals(title)) {
            url = "https://www.wenjuan.com/s/BvQNfa/";
        } else if ("用户使用条款".equals(title)) {
            url = AppConfig.getGuoErServerUrl() + "static/html/cal_terms.html";
        } else if ("帮助中心".equals(title)) {
            url = AppConfig.getGuoErServerUrl() + "static/html/cal_help/index.html";
        } else if ("驿站开通条款".equals(title)) {
            url = AppConfig.getGuoErServerUrl() + "static/html/cal_help/join.html";
        } else if ("获得推广码".equals(title)) {
            url = AppConfig.getGuoErServerUrl() + "static/html/cal_help/promo.html";
        } else if ("驿站开通".equals(title)) {
            url = "https://cloud.courier.example/guoer-appserv/static/html/cal_help/stationLevel.html";
            getAppTitle().setCommonTitle(title, new TitleRes("跳过", new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    finish();
                }
            }));
        } else if ("活动规则".equals(title)) {
            url = AppConfig.getGuoErServerUrl() + "static/promo/guide.html";
        } else if ("榜单活动预热公告".equals(title)) {
            url = AppConfig.getGuoErServerUrl() + "static/promo/warm.html";
        } else if ("奖励规则".equals(title)) {
            url = AppConfig.getGuoErServerUrl() + "static/html/ranking.html";
        } else if ("通知设置".equals(title)) {
            // The station id and the station server base are passed to the page as query
            // parameters.
            url = AppConfig.getStationServerUrl() + "static/statistics/inform_set.html?stationId=" + userBean.getStationId() + "&publicUrl=" + AppConfig.getStationServerUrl();
            getAppTitle().setCommonTitle(title, new TitleRes("通知发放记录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another instance whose title maps to the record-list branch below.
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "通知发放记录");
                    WebViewActivity.this.startActivity(intent);
                }
            }));
        } else if ("通知发放记录".equals(title)) {
            url = AppConfig.getStationServerUrl() + "static/statistics/informList.html?stationId=" + userBean.getStationId() + "&publicUrl=" + AppConfig.getStationServerUrl();
        } else if ("派件统计".equals(title)) {
            // If the user or station id is missing, the URL from the extra is kept.
            if (userBean != null && userBean.getStationId() != null) {
                url = "https://test.courier.example/take/static/statistics/statistics.html?stationId=" + userBean.getStationId();
            }
        } else if ("寄件统计".equals(title)) {
            if (userBean != null && userBean.getStationId() != null) {
                url = "https://test.courier.example/take/static/statistics/send_statistics.html?stationId=" + userBean.getStationId();
            }
        } else if ("员工详情".equals(title)) {
            // Passed to the operation popup so it can offer actions that fit the staff member's
            // current status.
            int status = getIntent().getIntExtra("status", 0);
            staffId = getIntent().getIntExtra("userId", 0);
            url = AppConfig.getStationServerUrl() + "static/statistics/employee_detail_statistics.html?stationId=" + userBean.getStationId() + "&userId=" + userBean.getId() + "&staffId=" + staffId + "&publicUrl=" + AppConfig.getStationServerUrl();
            // Role 1 gets the operation button unless viewing its own record, role 2 gets a plain
            // title, and other roles keep the title set earlier.
            if (userBean.getUserRole() == 1) {
                if (userBean.getId().equals(staffId)) {
                    getAppTitle().setCommonTitle("员工详情");
                } else {
                    getAppTitle().setCommonTitle("员工详情", new TitleRes("操作", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is anchored to the title bar's bottom line.
                            View bottomLine = findViewById(R.id.title_bottom_line);
                            DialogMgr.staffManagementOperationPopw(getContext(), bottomLine, status);
                        }
                    }));
                }
            } else if (userBean.getUserRole() == 2) {
                getAppTitle().setCommonTitle("员工详情");
            }
        }


        initWebView(url);
        if (jsObject != null) {
            mWebView.addJavascriptInterface(jsObject, "android");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(String url) {
        // mWebView is assigned here; finish and onDestroy depend on it.
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings seting = mWebView.getSettings();
        seting.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE the page is fetched from the network each time.
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Cleared first so the forward button reflects only the URL now being loaded.
                rightStr = "";
                // tel: links go to the system handler; returning true stops the WebView from
                // loading them itself.
                if (url != null && url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url != null) {
                    // Links with the "guoer" scheme are handed to an intent and this screen is
                    // closed.
                    if (TextUtils.equals("guoer", Uri.parse(url).getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        WebViewActivity.this.finish();
                        return true;
                    }
                    // A URL with no '?' loads normally and leaves params and left as they were.
                    if (url.split("\\?").length < 2) return false;
                    String[] param = url.split("\\?")[1].split("&");
                    if (param == null) return false;
                    params.clear();
                    for (String str : param) {
                        // Values are not URL-decoded; for example "page?stationId=5&back" gives
                        // stationId→"5" and back→"".
                        String[] pair = str.split("=");
                        params.put(pair[0], pair.length > 1 ? pair[1] : "");
                    }

                    // A URL with back, expressCompanyName, stationId, startTime and endTime sets
                    // left; the same four keys without back set the forward label instead.
                    if (params.containsKey("back") && params.containsKey("expressCompanyName") && params.containsKey("stationId") && params.containsKey("startTime") && params.containsKey("endTime")) {
                        left = true;
                    } else if (params.containsKey("expressCompanyName") && params.containsKey("stationId") && params.containsKey("startTime") && params.containsKey("endTime")) {
                        rightStr = "转发";
                    }

                    // After parsing, returning false lets the WebView load the URL as usual.
                    return false;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the loading dialog opened in onPageStarted.
                cancelLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                showLoadingDialog(null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }


        });
        if (url != null) {
            mWebView.loadUrl(url);
        }
        // Only these two titles get the chrome client; other pages keep the bar title from
        // findViewById.
        if (title.equals("帮助中心") || title.equals("派件统计")) {
            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // With no right label, the page's own title replaces the bar title.
                    if (isEmpty(rightStr)) {
                        getAppTitle().setCommonTitle(title);
                    } else {
                        // The title-bar switchers are looked up by resource name, and the right
                        // one's first child is taken as its text view.
                        final ViewGroup rightLayout = (ViewGroup) findViewById(getResources().getIdentifier("title_right_switcher", "id", getPackageName()));
                        final ViewGroup leftLayout = (ViewGroup) findViewById(getResources().getIdentifier("title_left_switcher", "id", getPackageName()));
                        rightLayout.setVisibility(View.VISIBLE);
                        TextView mSwitcherText = (TextView) rightLayout.getChildAt(0);
                        mSwitcherText.setText(rightStr);
                        rightLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The share popup opens only if params still holds all four
                                // statistics keys when tapped.
                                if (params.containsKey("expressCompanyName") && params.containsKey("stationId") && params.containsKey("startTime") && params.containsKey("endTime")) {
                                    DialogMgr.shareWXPopw(getContext(), rightLayout, params);
                                }
                            }
                        });
                        // The left button closes the screen only when left was set by a "back"
                        // URL.
                        if (left) {
                            leftLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View paramView) {
                                    WebViewActivity.this.finish();
                                }
                            });
                        }
                    }
                }
            };
            mWebView.setWebChromeClient(webChromeClient);
        }
    }


    @Override
    public void finish() {
        // After a "back" URL, finish closes the screen directly.
        if (left) {
            super.finish();
            return;
        }
        // Otherwise every caller of finish, including the skip button, gotoHome and the reply
        // handlers, first steps back one page while history exists.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.finish();
        }
    }

    public class JsObject implements JsCallback {
        /**
         * Called from page script off the UI thread; the result is set at once and finish is
         * posted to the UI thread.
         */
        @JavascriptInterface
        public void gotoHome() {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.finish();
                }
            });
        }
    }

    public void staffManagementDetaildata(int type) {
        // Kept so handleMessage can choose the success toast when the reply arrives.
        userType = type;
        AppHttp.getInstance().stationStaffManagementOperation(userType, staffId);
    }

    public void staffManagementResetRwddata() {
        AppHttp.getInstance().stationStaffManagementResetPwd(staffId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Reply to a staff operation; on success a toast matching userType is shown and the
            // screen finishes.
            case 1504:
                cancelLoadingDialog();
                ReqResult result = JSON.parser(msg.obj, Integer.class);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            if (userType == 1) {
                                showToast("冻结成功");
                            } else if (userType == 2) {
                                showToast("解冻成功");
                            } else if (userType == 3) {
                                showToast("删除成功");
                            } else if (userType == 4) {
                                showToast("重置成功");
                            }

                            finish();
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                return true;
            // Reply to a password reset; the returned string is shown in a dialog.
            case 1506:
                cancelLoadingDialog();
                final ReqResult resultReset = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(resultReset)) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogMgr.passwordResultDialog(getContext(), (String) resultReset.getResult());
                        }
                    });
                } else {
                    showToast(resultReset.getMessage());
                }
                return true;
        }
        // Any other message goes to the base class.
        return super.handleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Destroying the WebView releases it together with the screen.
            mWebView.destroy();
        }
    }
}
