/*
 * Offers an app update, downloads it and hands it to the installer. doNewVersionUpdate shows a
 * dialog, and confirming it builds the progress bar and calls downFile. downFile streams the URL
 * into temp.apk on external storage on a new thread and updates the bar while it reads. After the
 * download, down posts back through mHandler to cancel the bar and call update. update opens the
 * installer only when isSignedLikeInstalledApp accepts the file, and otherwise deletes it.
 */
package com.brividor.dianxiaosan.home.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import droid.frame.activity.ActivityMgr;
import droid.frame.ui.dialog.AppDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class Update {
	
	private Context mContext;
	private final String FILE_NAME = "temp.apk"; //文件名
	private ProgressDialog pBar;
	/**
	 * Bound to the looper of the thread that constructs Update; the download thread posts its
	 * completion and failure handling through it.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * The context is cast to Activity when the dialog is built, so it must be an Activity.
	 */
	public Update(Context context){
		mContext = context;
	}
	
	/**更新提示框*/
	public void doNewVersionUpdate(final String url,String content, int updateType){
		
		final AppDialog dialog = new AppDialog((Activity)mContext, false);
		dialog.setTitle("检测到新版本，是否更新?");
		dialog.setContent(Html.fromHtml(content).toString());
		dialog.setConfirmClickListener("确定", new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bar is built here because downFile shows it right away and the download
				// thread updates it.
				pBar = new ProgressDialog(mContext); // 进度条，在下载的时候实时更新进度
				pBar.setTitle("请稍候……");
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pBar.setCancelable(false);

				downFile(url);
			}
		});
		// Type 2 cannot be dismissed, and its only way out is quitting, which finishes every
		// activity in ActivityMgr. Any other type can be put off.
		if(updateType == 2){
			dialog.setCancelClickListener("退出", new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					ActivityMgr.finishAll();
				}
			});
			dialog.setCancelable(false);
		}else{
			dialog.setCancelClickListener("下次再说", null);
			dialog.setCancelable(true);
		}
		dialog.show();
	}
	
	private void downFile(final String url) {
		pBar.show();
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				FileOutputStream fos = null;
				InputStream is = null;
				try {
					URL myURL = new URL(url);
					conn = (HttpURLConnection) myURL.openConnection();
					conn.connect();
					// Kept as a double so count / totalLength is a fraction; for example, 512 of
					// 2048 bytes sets progress 25.
					double totalLength = conn.getContentLength();
					is = conn.getInputStream();
					if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
						fos = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						double count = 0;
						while ((ch = is.read(buf)) != -1) {
							fos.write(buf, 0, ch);
							count += ch;
							pBar.setProgress((int) (count / totalLength * 100)); // 实时获取并更新进度
						}
					}
					fos.flush();
					if (fos != null) {
						fos.close();
					}
					
					if (is != null) {
						is.close();
					}
					// Reached only when no IOException was thrown, so install is attempted only
					// after the whole body has been written.
					down();//下载完成后通知再自动安装
				} catch (IOException e) {
					e.printStackTrace();
					// On failure the bar is cancelled and a toast is shown on the handler's
					// thread, and no install is attempted.
					mHandler.post(new Runnable() {
						public void run() {
							pBar.cancel();
							Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (conn != null) {
						conn.disconnect(); // 关闭网络连接，释放资源
					}
				}
			}
		}.start();
	}

	/** 下载完成后自动安最新应用 */
	private void down() {
		mHandler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}
	
	/** 调用安装 **/
	private void update() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
		// A file whose package name or signatures do not match the running app is deleted, and
		// nothing is shown to the user.
		if (!isSignedLikeInstalledApp(file)) {
			file.delete();
			return;
		}
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/** 校验安装包的包名和签名与当前应用一致 */
	private boolean isSignedLikeInstalledApp(File file) {
		PackageManager pm = mContext.getPackageManager();
		// Returns null when the file cannot be parsed as a package, and that case is rejected on
		// the next line.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element, in order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the running app's own package cannot be found, the archive is rejected.
			return false;
		}
	}
}
