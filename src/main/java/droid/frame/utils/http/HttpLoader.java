/*
 * Runs HTTP requests on a shared cached thread pool through one lazily created HttpLoader, keeping
 * three static lists of in-flight image, upload and text requests so that a duplicate is dropped
 * while its twin is still running. sendReq first checks the network, then files the request in the
 * list for its type and submits a task. Text tasks may deliver cached JSON first, then run a
 * custom runnable or a POST or GET. They then remove the request from its list, report through
 * HandlerMgr and write the cache. loadImage tries the local bitmap cache before falling back to
 * sendReq.
 */
package droid.frame.utils.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import droid.frame.Config;
import droid.frame.activity.HandlerMgr;
import droid.frame.utils.android.Log;
import droid.frame.utils.lang.FileUtils;
import droid.frame.utils.net.NetReceiver;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Http加载器
 */

@SuppressLint("UseSparseArrays")
public class HttpLoader {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * thread pool.
     */
    private static HttpLoader instance;
    private ExecutorService executorService;
    /**
     * The pool threads remove entries when they finish while sendReq adds them, so these lists are
     * Vectors, whose methods are synchronized.
     */
    private static Vector<HttpReq> imageReq;
    private static Vector<HttpReq> textReq;
    private static Vector<HttpReq> uploadReq;
    /**
     * 请求类型(HttpLoader.TYPE_TEXT,HttpLoader.TYPE_IMAGE)
     */
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_upload = 2;
    /**
     * 请求状态
     */
    public final static int STATE_PREPARE = 0;
    public final static int STATE_START = 1;
    public final static int STATE_SUCCESS = 2;
    public final static int STATE_FAILED = -1;

    static {
        imageReq = new Vector<HttpReq>();
        textReq = new Vector<HttpReq>();
        uploadReq = new Vector<HttpReq>();
    }

    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent requests are not
     * queued behind one another.
     */
    private HttpLoader() {
        executorService = Executors.newCachedThreadPool();
    }

    public static HttpLoader getInstance() {
        if (instance == null) {
            instance = new HttpLoader();
        }
        return instance;
    }

    /**
     * Copies the request's message id and its two int arguments into a Message, puts the response
     * text in obj, and sends it to the request's asker.
     */
    private void notifyMessage(final HttpReq req, String t) {
        Message msg = Message.obtain();
        msg.what = req.getMsgId();
        msg.obj = t;
        msg.arg1 = req.getArg1();
        msg.arg2 = req.getArg2();
        HandlerMgr.sendMessage(msg, 0, req.getAsker());
    }

    @SuppressWarnings("unchecked")
    public void sendReq(final HttpReq req) {
        // 网络状态验证
        if (req.getParam("toastNet") && !NetReceiver.isConnected()) {
            // The failure message goes to HandlerMgr with no asker, after any queued messages are
            // cleared, and is delayed by 1000 ms.
            Message msg = Message.obtain();
            msg.what = HttpLoader.STATE_FAILED;
            msg.obj = "网络不可用";
            HandlerMgr.removeCallbacksAndMessages();
            HandlerMgr.sendMessage(msg, 1000);// 避免连续提示
            // A request with the cache flag still goes ahead while offline, so its task can
            // deliver the stored JSON.
            if (!req.getParam("cache")) {
                return;
            }
        }

        if (req.getType() == HttpLoader.TYPE_IMAGE) {
            // Whether two requests count as equal is decided by contains, which uses HttpReq's
            // equals.
            if (imageReq.contains(req)) {
                return;
            }
            imageReq.add(req);
            executorService.execute(new Runnable() {
                public void run() {
                    Log.d("http:img", req.getUrl());
                    Bitmap bitmap = BitmapUtils.loadBitmapFromNet(req.getUrl());
                    /**
                     * 图片加载这部分逻辑放在此方法之外，这样可以提供自定义图片加载方式 无需调用 {loadImage()}
                     * ,但可以使用该异步请求
                     * 方法参考 {loadImage()}
                     */
                    if (req.getHttpCallback() != null) {
                        req.getHttpCallback().callback(bitmap, req);
                    }
                    // The request is removed only after its callback returns, so resubmitting it
                    // during the download is ignored.
                    imageReq.remove(req);
                }
            });
        } else if (req.getType() == HttpLoader.TYPE_upload) {
            if (uploadReq.contains(req)) {
                return;
            }
            uploadReq.add(req);
            executorService.execute(new Runnable() {
                public void run() {
                    Log.d("http:upload", req.getUrl());
                    // Each non-null parameter value is read as a file path, taken in the order the
                    // params map yields its values.
                    String[] paths = new String[req.getParams().size()];
                    int i = 0;
                    for (Object value : req.getParams().values()) {
                        if (value == null) {
                            continue;
                        }
                        paths[i++] = String.valueOf(value);
                    }
                    String result = HttpClient.postFiles(req.getUrl(), paths);
                    notifyMessage(req, result);
                    uploadReq.remove(req);
                }
            });
        } else {
            boolean isContains = false;
            // A text request counts as a duplicate of a queued one with the same msgId and arg1.
            // For example, msgId 5 with arg1 1 is dropped while another 5/1 is pending, unless the
            // new request's state is -1 (STATE_FAILED).
            for (int i = 0; i < textReq.size(); i++) {
                HttpReq httpReq2 = textReq.get(i);
                if (httpReq2.getMsgId() == req.getMsgId()
                        && req.getState() != -1
                        && httpReq2.getArg1() == req.getArg1()) {
                    isContains = true;
                    break;
                }
            }
            if (isContains) {
                return;
            }
            // Inserted at the front, so the newest text request is checked first in the duplicate
            // scan.
            textReq.add(0, req);
            executorService.execute(new TextRunnable(req));
        }
    }

    class TextRunnable implements Runnable {
        public TextRunnable(HttpReq req) {
            this.req = req;
        }

        private HttpReq req;

        public void run() {
            req.setState(HttpLoader.STATE_START);
            // With the cache flag, the asker can get two messages for one msgId: the stored JSON
            // now and the fresh result later.
            if (req.getParam("cache")) {
                String json = loadCacheJson(req.getMsgId());
                if (json != null && json.trim().length() > 0) {
                    notifyMessage(req, json);
                }
            }
            Object result = null;
            // A custom HttpRunnable replaces the whole built-in POST/GET path, and its return
            // value is treated like a server response below.
            if (req.getHttpRunnable() != null) {
                result = req.getHttpRunnable().run();
            } else {
                // 处理请求及发送请求
                Log.w("http:url_" + req.getMsgId(), req.getUrl() + "\n"
                        + req.getParams(), null);

                if (req.getParams() != null && req.getParams().size() > 0) {
                    StringBuilder paramsString = new StringBuilder();
                    for (Map.Entry<String, Object> entry : req.getParams()
                            .entrySet()) {
                        paramsString.append(entry.getKey() + "="
                                + entry.getValue() + "&");
                    }
                    Log.e("http:url_" + req.getMsgId() + "详细参数路径",
                            req.getUrl() + "?" + paramsString.toString(), null);
                }

                HttpClient httpClient = null;

                if (req.getParam("postImage")) {
                    ;
                } else if (req.getParam("post")) {
                    httpClient = new HttpClient();
                    result = httpClient.post(req.getUrl(), req.getParams());
                } else {
                    String url = req.getUrl();

                    if (!url.endsWith("?")) {
                        url += "?";
                    }
                    url += HttpClient.getParamsString(req.getParams());
                    httpClient = new HttpClient();
                    result = httpClient.get(url);
                }
            }
            Log.i("http:url_" + req.getMsgId(), result);
            // 处理返回值
            if (!textReq.remove(req)) {
                Log.e("http:state", "HttpReq 删除失败 " + req, null);
                Log.d("http:state [all]", textReq);
                req.setState(STATE_FAILED);
            }

            final String url_key_web_code_error = "-2";
            // Only an Integer object equal to -2 matches here; a String "-2" falls to the else
            // branch and is sent as text.
            if (Integer.valueOf(url_key_web_code_error).equals(result)) {
                // 在HttpReq中自动处理网络请求失败
                HandlerMgr.sendMessage(req.getMsgId(),
                        Integer.valueOf(url_key_web_code_error),
                        Integer.valueOf(req.getMsgId()));
            } else {
                // Concatenation turns a null result into the string "null".
                String json = result + "";
                if (req.getParam("cache")) {
                    cacheJson(req.getMsgId(), json);
                }
                notifyMessage(req, json);
            }

            // The callback runs on the pool thread after the handler message has been sent, so
            // callback code must not touch views directly.
            if (req.getHttpCallback() != null) {
                req.getHttpCallback().callback(result, req);
            }
        }
    }

    /**
     * The cache file name comes from msgId alone. For example, msgId 12 reads "<jsonDir>/12.json",
     * so requests that share a msgId share one cache entry.
     */
    public String loadCacheJson(int msgId) {
        String result = null;
        String key = msgId + ".json";
        String urlCache = Config.getJsonDir() + "/" + key;
        Log.d("http:url_cache", urlCache);
        result = FileUtils.read(urlCache);
        return result;
    }

    private void cacheJson(int msgId, String json) {
        // Blank or null text is never written, so an empty response leaves the last cached copy in
        // place.
        if (json == null || json.trim().length() == 0) {
            return;
        }
        String key = msgId + ".json";
        String urlCache = Config.getJsonDir() + "/" + key;
        FileUtils.write(urlCache, json);
    }

    /**
     * 默认加载图片(有缓存加载,会缓存图片)
     *
     * @param url
     */
    public void loadImage(final String url, final ImageView image,
                          final Activity context) {
        // 从缓存获取
        Bitmap bitmap = BitmapUtils.loadBitmapFromLocal(url);
        // On a cache hit the bitmap is set on the calling thread and no request is made.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
            return;
        }

        // 发送请求
        HttpReq httpReq = new HttpReq(url,
                new HttpCallback() {

                    @Override
                    public void onSuccess(final Object result) {
                        // onSuccess is called from the pool thread, so the bitmap is cached and
                        // shown inside runOnUiThread.
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                Bitmap bitmap = (Bitmap) result;
                                BitmapUtils.cacheBitmapToFile(bitmap, url);
                                image.setImageBitmap(bitmap);
                            }
                        });
                    }
                });

        getInstance().sendReq(httpReq);
    }
}
