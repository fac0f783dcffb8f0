/*
 * Checks the server for a newer app release, then downloads the APK and hands it to the system
 * installer. stationUpdateInfo posts the installed version code to the checkRelease endpoint
 * through HttpLoader. A caller then passes the resulting UpgradeBean to processUpdate, which shows
 * a confirm dialog. On confirm it runs downloadTheFile on a worker thread, and that thread's read
 * loop updates the progress dialog kept in mDialog by showWaitDialog. The file is opened only when
 * isSignedAsInstalled finds the same package name and signatures as the running app, and the
 * lazily created singleton means mDialog and the cached version string are shared by every caller.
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
import android.view.View;
import android.view.View.OnClickListener;

import com.brividor.guojiang.consts.AppConfig;

import droid.frame.App;
import droid.frame.Config;
import droid.frame.activity.ActivityMgr;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.utils.android.Log;
import droid.frame.utils.http.HttpLoader;
import droid.frame.utils.http.HttpReq;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UpgradeLogic {

	public interface UpgradeCallback {
		void execute();
	}

	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static UpgradeLogic instance;

	private UpgradeLogic() {

	}

	public static UpgradeLogic getInstance() {
		if (instance == null) {
			instance = new UpgradeLogic();
		}
		return instance;
	}

	/**
	 * 检查更新
	 * 
	 * @param isAfterLogin
	 */
	public void stationUpdateInfo(boolean isAfterLogin) {
		Map<String,Object> params = new HashMap<>();
		// isJam is sent as 0 when the check runs after login and 1 otherwise.
		params.put("isJam", isAfterLogin ? 0 : 1);
		// getVersion can return null if the package lookup failed, in which case the request
		// carries a null version.
		params.put("version", getVersion());
		params.put("device", 1);
		params.put("post",true);
		HttpReq request = new HttpReq(params,1100);
		request.setUrl(AppConfig.getTakeUrl()+"checkRelease");
		HttpLoader.getInstance().sendReq(request);
	}

	// 版本号
	private String versionCode = null;

	/**
	 * Caches the version code as a decimal string after the first successful lookup; on
	 * NameNotFoundException the field stays null, so the next call retries the lookup.
	 */
	private String getVersion() {
		if (versionCode != null) {
			return versionCode;
		}
		Context context = App.getContext();
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = "" + pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	private int getVersionCode() {
		// Same lookup as getVersion but returned as an int, with 999999 as the fallback instead of
		// null.
		try {
			PackageInfo pi = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 999999;
		}
	}

	/**
	 * Supplies the prefix of the download file name; on lookup failure a millisecond timestamp is
	 * used, so a name is still produced.
	 */
	private String getPackageName() {
		try {
			PackageInfo pi = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
			return pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "" + System.currentTimeMillis();
		}
	}

	/**
	 * 处理更新版本
	 * 
	 * @param activity
	 * @param upgradeBean
	 * @param callback
	 */
	public void processUpdate(final Activity activity, final UpgradeBean upgradeBean,final UpgradeCallback callback) {
		// With no bean, no dialog is built and the callback is never run.
		if(upgradeBean == null) return;
		final AppDialog dialog = new AppDialog(activity);
		dialog.setTitle("检测到新版本,是否立即更新?");
		dialog.setContent(upgradeBean.getDescription());
		dialog.setCancelClickListener("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		dialog.setConfirmClickListener("升级", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				showWaitDialog(activity);
				// The download runs on its own thread because Android forbids network I/O on the
				// main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 2000 ms applies separately to the connect timeout and to the read
						// timeout.
						final String fileName = downloadTheFile(upgradeBean.getDownloadUrl(), 2000);
						if(mDialog != null) {
							mDialog.cancel();
						}
						// The path is recorded before any bytes are copied, so fileName can be
						// non-null after a failed transfer; only a file that passes
						// isSignedAsInstalled reaches the installer.
						if (fileName != null && isSignedAsInstalled(fileName)) {
							openFile(activity,fileName);
						}
						// For a forced upgrade (2) the callback is skipped, so the caller never
						// carries on after the download.
						if(upgradeBean.getIsNeedUpdate() != 2 && callback != null) {
							callback.execute();
						}
					}
				}).start();
			}
		});
		// 2 marks a forced upgrade. Cancel becomes exit and finishes every activity.
		if(upgradeBean.getIsNeedUpdate() == 2) {
			dialog.setTitle("老版本已不可用,请升级");
			dialog.setCancelClickListener("退出", new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityMgr.finishAll();
					activity.finish();
				}
			});
		} else {
			dialog.setTitle("发现新版本");
			dialog.setCancelClickListener("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(callback != null) {
						callback.execute();
					}
				}
			});
		}
		// The dialog is posted to the UI thread and only shown while the activity is not
		// finishing.
		if(!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});
		}
	}

	private ProgressDialog mDialog;

	/**
	 * Horizontal, non-cancelable progress dialog; if the activity is finishing, mDialog is set to
	 * null so the download loop skips progress updates.
	 */
	private void showWaitDialog(Activity activity) {
		mDialog = new ProgressDialog(activity);
		mDialog.setMessage("正在下载安装包,请稍后...");
		mDialog.setIndeterminate(false);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setCancelable(false);
		if(!activity.isFinishing()) {
			mDialog.show();
		} else {
			mDialog = null;
		}
	}

	/**
	 * Returns true only when the archive parses, has at least one signature, declares this app's
	 * package name and has a signature array equal to the installed one; any exception gives
	 * false.
	 */
	private boolean isSignedAsInstalled(String apkPath) {
		try {
			Context context = App.getContext();
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void openFile(Activity activity,String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes a file URI with the APK MIME type, and FLAG_ACTIVITY_NEW_TASK starts the
		// installer in its own task.
		intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * Returns the canonical path of the written file, or null when the failure happens before that
	 * path is resolved, for example on a bad URL or a failed connect.
	 */
	public String downloadTheFile(String downloadurl, int timeOut) {
		String localFile = null;
		HttpURLConnection httpConn = null;
		InputStream is = null;
		FileOutputStream os = null;
		try {
			URL url = new URL(downloadurl);
			URLConnection conn = url.openConnection();
			httpConn = (HttpURLConnection) conn;
			httpConn.setConnectTimeout(timeOut);
			httpConn.setReadTimeout(timeOut);
			httpConn.setDoInput(true);
			httpConn.connect();
			is = httpConn.getInputStream();

			File file;
			String fileName = getPackageName() + "_update.apk";

			// With external storage mounted the file goes to Config.getCacheDir; otherwise it goes
			// to the app's internal cache, and chmod failures there are only logged while the
			// download continues.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = new File(Config.getCacheDir(), fileName);
			} else {
				file = new File(App.getContext().getCacheDir(), fileName);
				try {
					// 修改父目录权限至 rwx---r-x，关键在于要给 'x' 可执行权限
					exec(new String[] { "chmod", "705", App.getContext().getCacheDir().getCanonicalPath() });
					// 给子文件增加读权限
					exec(new String[] { "chmod", "604", file.getCanonicalPath() });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Creates missing parent directories and an empty file; an existing file is
			// overwritten by the FileOutputStream below.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			localFile = file.getCanonicalPath();

			os = new FileOutputStream(file);
			// getContentLength is -1 when the server sends no length, and the length > 0 check
			// then leaves the progress bar untouched.
			int length = httpConn.getContentLength();

			Log.d("upgrade", length);

			int nRead = 0;
			int total = 0;
			byte buf[] = new byte[1024];
			while ((nRead = is.read(buf)) != -1) {
				os.write(buf, 0, nRead);
				total += nRead;
				if(mDialog != null && length > 0) {
					mDialog.setMax(100);
					// Multiplies in long so large files don't overflow int. For example, 51200
					// bytes read of 204800 gives 5120000 / 204800 = 25 percent.
					mDialog.setProgress((int) (total * 100L / length));
				}
			}
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpConn != null)
				httpConn.disconnect();
		}
		return localFile;
	}

	/**
	 * Runs the command and returns everything it wrote to stderr, then a newline, then its stdout;
	 * on any exception it returns the text gathered so far, or an empty string if none.
	 */
	public String exec(String[] command) {
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(command);
		Process process = null;
		InputStream inputStream = null;
		InputStream errorStream = null;

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			process = processBuilder.start();
			errorStream = process.getErrorStream();
			int read = -1;
			while ((read = errorStream.read()) != -1) {
				out.write(read);
			}
			out.write("\n".getBytes());

			inputStream = process.getInputStream();
			while ((read = inputStream.read()) != -1) {
				out.write(read);
			}

			byte[] data = out.toByteArray();
			result = new String(data);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errorStream != null)
					errorStream.close();
				if (inputStream != null)
					inputStream.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null)
				process.destroy();
		}

		return result;
	}

}
