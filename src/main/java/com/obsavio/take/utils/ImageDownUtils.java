/*
 * Downloads a single image from a URL into a "take" folder on external storage, then registers it
 * with the media store and asks the media scanner to index it. downImageFile must run on a thread
 * with a Looper: it shows a blocking horizontal progress dialog and starts a worker thread.
 * Results return to the constructor's thread through mHandler, via the success toast in down() and
 * the dialog dismissal in the finally block.
 */
package com.obsavio.take.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import droid.frame.utils.android.Alert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownUtils {
    /**
     * Bound to the Looper of the thread that ran the constructor; every post goes there, so
     * constructing on the main thread is what lets the dismiss and toast touch the UI.
     */
    private Handler mHandler;
    private Context mContext;
    private ProgressDialog pBar;

    /**
     * new Handler() with no argument requires the current thread to have a Looper, so this
     * constructor must be called from the main thread or another Looper thread.
     */
    public ImageDownUtils(Context context) {
        mHandler = new Handler();
        mContext = context;
    }

    public void downImageFile(String url) {

        // The dialog cannot be cancelled, so it stays up until the worker's finally block posts
        // the dismiss.
        pBar = new ProgressDialog(mContext);
        pBar.setTitle("请稍候……");
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setCancelable(false);
        pBar.show();
        downFile(url);
    }

    private void downFile(final String url) {
        // Captured at start so the finally block dismisses this call's dialog even if a later
        // downImageFile call replaces pBar.
        final ProgressDialog dialog = pBar;
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    URL mUrl = new URL(url);
                    conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setConnectTimeout(20 * 1000);
                    conn.connect();
                    // Kept as a double so the progress division below is done in floating point
                    // instead of truncating to zero.
                    double count = conn.getContentLength();
                    inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        File file = new File(Environment.getExternalStorageDirectory(), "take");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // The file name is everything after the last slash; for example,
                        // ".../img/photo.jpg" saves as photo.jpg, and a second download with the
                        // same name overwrites it.
                        File imageFile = new File(file, url.substring(url.lastIndexOf("/") + 1, url.length()));
                        fos = new FileOutputStream(imageFile);
                        double sum = 0;
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // For example, with count 2048 and sum 1024 after the first buffer,
                            // 1024 / 2048 × 100 gives 50.
                            int progress = (int) (sum / count * 100);
                            pBar.setProgress(progress);
                        }
                        // The image is inserted into the media store and a scan broadcast is then
                        // sent for the file's path.
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                imageFile.getPath(), imageFile.getName(), "description");
                        // 最后通知图库更新
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + imageFile.getPath())));
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Reached only when no IOException was thrown; the toast is posted through
                    // mHandler rather than shown from this worker thread.
                    down();
                } catch (IOException e) {
                    Alert.toast("下载失败");
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null)
                        conn.disconnect();
                    // Runs on both success and failure, so the non-cancelable dialog is always
                    // removed on the handler's thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }.start();
    }

    public void down() {
        mHandler.post(new Runnable() {
            public void run() {
                Alert.toast("下载成功");
            }
        });
    }
}
