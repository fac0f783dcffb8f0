/*
 * Courier settings screen: it shows the cached user's name and a down-scaled profile photo, sends
 * each tappable entry to its own screen, and acts on network replies that arrive as handler
 * messages keyed by code. Code 1328 fills in the balance and task counts and decides whether the
 * satellite warehouse entry shows. Codes 1370 and 1368 shut down location refresh, push and cached
 * state, then hand over to com.obsavio.take.MainActivity. Courier center data is fetched again on
 * resume only while a flag allows it; the flag is set again ten seconds after the latest resume,
 * or when the fragment stops.
 */
package com.brividor.guojiang.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.SplashActivity;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.MainActivity;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.app.TimerService;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.invite.InviteCourierActivity;
import com.brividor.guojiang.invite.InviteUserActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierCenterDataBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.SettingBean;
import com.brividor.guojiang.model.UserBean;
import com.brividor.guojiang.newcabinet.CourierQRCodeActivity;
import com.brividor.guojiang.newcabinet.ServicePointActivity;
import com.brividor.guojiang.performance.MyPerformanceActivity;
import com.brividor.guojiang.print.BluetoothSettingActivity;
import com.brividor.guojiang.punishment.CourierAppealDetailActivity;
import com.brividor.guojiang.task.TaskHistoryActivity;
import com.brividor.guojiang.team.CourierTeamCenterActivity;
import com.brividor.guojiang.team.CourierZonePastRankingListActivity;
import com.brividor.guojiang.transfer.TaskSatelliteWarehouseActivity;
import com.brividor.guojiang.util.PollingUtils;
import com.brividor.guojiang.wallet.AwardSameCityAmountActivity;
import com.brividor.guojiang.wallet.MyWalletActivity;
import com.obsavio.station.R;

import droid.frame.Config;
import droid.frame.activity.ActivityMgr;
import droid.frame.app.Callback;
import droid.frame.push.PushInterface;
import droid.frame.utils.android.DataCleanManager;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.ObjectSerialize;

import java.io.ByteArrayOutputStream;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment implements
		View.OnClickListener {

	private ImageView mUserPhoto;
	private TextView mUserName;
	/**
	 * Takes the result of each accepted code 220 reply, even when that result is null.
	 */
	private SettingBean setting;
	private Drawable mArrowRight;
	/**
	 * Gates the courier center fetch in onResume. It starts true so that the first resume fetches;
	 * each resume clears it, and message 1 or onStop sets it again.
	 */
	private boolean isRequestGet = true;
	private Handler mhandler;
	/**
	 * Latest courier center data from code 1328. While it is null, tapping the wallet entry does
	 * nothing.
	 */
	private CourierCenterDataBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A Handler built with no arguments uses the looper of the thread running onCreate. Every
		// message it receives, in practice the delayed message 1 from onResume, only sets the
		// fetch flag again.
		mhandler = new Handler() {

			public void handleMessage(android.os.Message msg) {

				isRequestGet = true;
			};
		};
	}

	@Override
	protected void findViewById() {
		// The layout has to be set first because every lookup below searches this view tree.
		setContentView(R.layout.setting);
		super.findViewById();
		mUserPhoto = (ImageView) findViewById(R.id.user_photo);
		mUserName = (TextView) findViewById(R.id.user_name);
		// Each of these entries is routed to onClick, which switches on the view id; an id added
		// here also needs a case there, or tapping it does nothing.
		findViewById(R.id.setting_clear_data).setOnClickListener(this);
		findViewById(R.id.myenterprise_TV).setOnClickListener(this);
		findViewById(R.id.myprint_TV).setOnClickListener(this);
		findViewById(R.id.take_task_tv).setOnClickListener(this);
		findViewById(R.id.my_qr_code_tv).setOnClickListener(this);
		findViewById(R.id.history_task_TV).setOnClickListener(this);
		findViewById(R.id.my_wallet_ll).setOnClickListener(this);
		findViewById(R.id.satellite_warehouse_tv).setOnClickListener(this);
		findViewById(R.id.switch_take).setOnClickListener(this);
		findViewById(R.id.team_center_tv).setOnClickListener(this);
		findViewById(R.id.sign_amount_award_tv).setOnClickListener(this);
		findViewById(R.id.invite_courier_tv).setOnClickListener(this);
		findViewById(R.id.invite_user_tv).setOnClickListener(this);
		findViewById(R.id.past_activity_ranking_tv).setOnClickListener(this);
		findViewById(R.id.courier_punishment_TV).setOnClickListener(this);
		mArrowRight = getResources().getDrawable(R.drawable.app_arrow_right);
		// A drawable needs bounds before it can be drawn, so they are set to its minimum width and
		// height.
		mArrowRight.setBounds(0, 0, mArrowRight.getMinimumWidth(),
				mArrowRight.getMinimumHeight());
		// Fills in the name and photo from the cached user now; code 220 calls this again after
		// the settings arrive.
		initViewData();
	}

	private void initViewData() {
		// The cached user is dereferenced right away, so a user must already be cached before this
		// view is built.
		final UserBean user = AppCache.getUser();
		// With nickname A and name B this shows "A  (B）", with an ASCII opening parenthesis and a
		// full-width closing one.
		mUserName.setText(user.getNickName() + "  (" + user.getName() + "）");
		// The photo is downloaded off the main thread, while onPostExecute runs on the main thread
		// and so may set mUserPhoto.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... paramArrayOfParams) {
				return BitmapUtils.loadBitmapFromNet(user.getImagePath());
			}

			protected void onPostExecute(Bitmap result) {
				// A null bitmap leaves whatever image the view already shows.
				if (result != null) {
					try {
						Bitmap bitmap = imageZoom(result);
						mUserPhoto.setImageBitmap(bitmap);
					} catch (Error e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/***
	 * 图片的压缩
	 * 
	 * @param bitMap
	 */
	private Bitmap imageZoom(Bitmap bitMap) {
		// 图片允许最大空间 单位：KB
		double maxSize = 100.00;
		// 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The size is measured by encoding at JPEG quality 100 into memory; only the byte count is
		// used, and the returned bitmap is never the JPEG.
		bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// b.length / 1024 is integer division, so 100.9 KB counts as 100 and is not scaled. A 400
		// KB encoding gives a ratio of 4, so width and height are each divided by 2 and the pixel
		// count drops to a quarter.
		byte[] b = baos.toByteArray();
		// 将字节换成KB
		double mid = b.length / 1024;
		// 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
		if (mid > maxSize) {
			// 获取bitmap大小 是允许最大大小的多少倍
			double i = mid / maxSize;
			// 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保证图片的质量 2.简单的一比一压缩的话图片不成比例）
			bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
					bitMap.getHeight() / Math.sqrt(i));
		}
		// Returns the input unchanged at 100 KB or less; otherwise it returns the scaled copy.
		return bitMap;
	}

	/***
	 * 缩放图片
	 * 
	 * @param bgimage
	 *            源图片资源
	 * @param newWidth
	 *            缩放后宽度
	 * @param newHeight
	 *            缩放后高度
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {

		// Float sizes give fractional scale factors: shrinking 800x600 to 400x300 gives 0.5 on
		// both axes.
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();

		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);

		// The whole source is drawn through the scale matrix, so the result is about newWidth by
		// newHeight; the final true turns on filtering for smoother scaling.
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes handled here return true; any other code goes to the base handler.
		switch (msg.what) {
		case 220:
			cancelLoadingDialog();
			final ReqResult<SettingBean> result = JSON.parser(msg.obj,
					SettingBean.class);
			// When checkLoginStatus accepts the reply, the name and photo are refreshed and the
			// settings stored on the UI thread; otherwise the server message is shown as a toast.
			if (checkLoginStatus(result)) {
				getActivityContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SettingFragment.this.initViewData();
						handleSettingInfo(result);
					}
				});
			} else {
				showToast(result.getMessage());
			}
			return true;
		case 1328:
			final ReqResult<CourierCenterDataBean> reqResult = JSON.parser(
					msg.obj, CourierCenterDataBean.class);
			if (checkLoginStatus(reqResult)) {
				getActivityContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The bean is replaced even when the result is null, and in that case the
						// figures shown stay as they were.
						bean = reqResult.getResult();
						if (bean != null) {
							((TextView) findViewById(R.id.person_money_tv))
									.setText("余额："
											+ bean.getMoney() + "元");
							((TextView) findViewById(R.id.week_count_tv))
									.setText(bean.getWeekCount());
							((TextView) findViewById(R.id.month_count_tv))
									.setText(bean.getMonthCount());
							((TextView) findViewById(R.id.total_count_tv))
									.setText(bean.getTotalCount());
							// The satellite warehouse entry shows only when the value is exactly
							// 1; any other value hides it again on later refreshes.
							if(bean.getWareHouseAdmin()==1){
								findViewById(R.id.satellite_warehouse_tv)
								.setVisibility(View.VISIBLE);
							}else{
								findViewById(R.id.satellite_warehouse_tv)
								.setVisibility(View.GONE);
							}
						}
					}
				});
			} else {
				showToast(reqResult.getMessage());
			}
			return true;
		case 1370:
			cancelLoadingDialog();
			final ReqResult<UserBean> reqResult2 = JSON.parser(msg.obj,
					UserBean.class);
			if (checkLoginStatus(reqResult2)) {
				// Handover order: location refresh stops, the receive status is updated, and the
				// TimerService polling stops before push logout.
				MainActivity.instance.startOrStopRefreshLocation(false);
				MainActivity.instance.setCouirerReceiveOrderStatus();
				PollingUtils
						.stopPollingService(
								getActivityContext(),
								TimerService.class,
								"com.brividor.guojiang.app.TimerService");
				// A push logout failure is printed and ignored, so the handover still goes ahead.
				try {
					PushInterface.logout();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The cached user, order and station info are cleared, then the user from the
				// reply becomes the cached user.
				AppCache.setUser(null);
				AppCache.setOrder(null);

				AppCache.setStationOpenInfoBean(null);
				AppCache.setUser(reqResult2.getResult());

				// The take MainActivity is started before the loop below, so the loop keeps it
				// while finishing everything else.
				Intent intent = new Intent();
				intent.setClass(getActivityContext(),
						com.obsavio.take.MainActivity.class);
				startActivity(intent);
				// Finishes every tracked activity that is not a com.obsavio.take.MainActivity,
				// then starts the launcher activity.
				for (Activity acty : ActivityMgr.getAllActivitys()) {
					if (!(acty instanceof com.obsavio.take.MainActivity)) {
						acty.finish();
					}
				}
				Intents.startLauncherActivity(getActivityContext());
			} else {
				showToast(reqResult2.getMessage());
			}
			return true;
		case 1368:
			cancelLoadingDialog();
			final ReqResult<UserBean> reqResult1 = JSON.parser(msg.obj,
					UserBean.class);
			// For this code the status checks and the whole handover run on the UI thread.
			getActivityContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Status 3002 opens the switch-take dialog instead of handing over.
					if (reqResult1.getStatus() == 3002) {
						DialogMgr.switchTake(SettingFragment.this);
					} else if (checkLoginStatus(reqResult1)
							|| reqResult1.getStatus() == 3003) {
						MainActivity.instance.startOrStopRefreshLocation(false);
						MainActivity.instance.setCouirerReceiveOrderStatus();
						try {
							PushInterface.logout();
						} catch (Exception e) {
							e.printStackTrace();
						}

						AppCache.setUser(null);
						AppCache.setOrder(null);

						AppCache.setStationOpenInfoBean(null);
						AppCache.setUser(reqResult1.getResult());

						Intent intent = new Intent();
						intent.setClass(getActivityContext(),
								com.obsavio.take.MainActivity.class);
						startActivity(intent);
						for (Activity acty : ActivityMgr.getAllActivitys()) {
							if (!(acty instanceof com.obsavio.take.MainActivity)) {
								acty.finish();
							}
						}
						Intents.startLauncherActivity(getActivityContext());
					} else {
						showToast(reqResult1.getMessage());
					}
				}
			});
			return true;
		}
		return super.handleMessage(msg);
	}

	private void handleSettingInfo(ReqResult<SettingBean> result) {
		setting = result.getResult();
		if (setting != null) {
			// Only non-null settings are written through ObjectSerialize.
			ObjectSerialize.write(setting, null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_clear_data:
			// Everything below runs only when the quit dialog calls onDialogDismiss.
			DialogMgr.showQuit(getActivityContext(), new Callback() {
				@Override
				public void onDialogDismiss() {
					MainActivity.instance.startOrStopRefreshLocation(false);
					MainActivity.instance.setCouirerReceiveOrderStatus();
					PollingUtils
							.stopPollingService(
									getActivityContext(),
									TimerService.class,
									"com.brividor.guojiang.app.TimerService");
					try {
						PushInterface.logout();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The loading dialog is shown and cancelled within this one synchronous
					// callback, around the data wipe.
					showLoadingDialog("删除中");
					// Application data under Config.getMainDiar() is deleted before the cached
					// user is cleared.
					new DataCleanManager().cleanApplicationData(
							getActivityContext(), Config.getMainDiar());
					AppCache.setUser(null);
					cancelLoadingDialog();
					// All tracked activities are finished, then the splash screen starts afresh.
					ActivityMgr.finishAll();

					Intent intent = new Intent(getActivityContext(),
							SplashActivity.class);
					startActivity(intent);
				}
			});
			break;
		case R.id.myenterprise_TV:
			startActivity(new Intent(getActivityContext(),
					MyPerformanceActivity.class));
			break;
		case R.id.myprint_TV:
			Intent intent_print = new Intent(getActivityContext(),
					BluetoothSettingActivity.class);
			intent_print.putExtra("from", 1);
			startActivity(intent_print);
			break;
		case R.id.take_task_tv:// 取件任务
			startActivity(ServicePointActivity.class);
			break;
		case R.id.courier_punishment_TV:// 快递员申诉
			startActivity(new Intent(getActivityContext(),
					CourierAppealDetailActivity.class));
			break;
		case R.id.my_qr_code_tv:// 我的二维码
			startActivity(CourierQRCodeActivity.class);
			break;
		case R.id.history_task_TV:// 历史任务
			startActivity(new Intent(getActivityContext(),
					TaskHistoryActivity.class));
			break;
		case R.id.my_wallet_ll:// 我的钱包
			// The wallet needs the balance from code 1328, so the tap is ignored until that data
			// has arrived.
			if (bean == null) {
				return;
			}
			Intent intent = new Intent(getActivityContext(),
					MyWalletActivity.class);
			intent.putExtra("money", bean.getMoney());
			startActivity(intent);
			break;
		case R.id.satellite_warehouse_tv:// 卫星仓
			startActivity(new Intent(getActivityContext(),
					TaskSatelliteWarehouseActivity.class));
			break;
		case R.id.switch_take:// 开通接单
			// The loading dialog shown here stays until a handled reply code calls
			// cancelLoadingDialog.
			showLoadingDialog(null);
			AppHttp.getInstance().switchTake();
			break;
		case R.id.team_center_tv:// 晋升团队
			startActivity(CourierTeamCenterActivity.class);
			break;
		case R.id.sign_amount_award_tv:// 同城奖励金额
			startActivity(AwardSameCityAmountActivity.class);
			break;
		case R.id.invite_courier_tv:// 邀请快递员
			startActivity(InviteCourierActivity.class);
			break;
		case R.id.invite_user_tv:// 邀请用户
			startActivity(InviteUserActivity.class);
			break;
		case R.id.past_activity_ranking_tv:// 活动排名
			startActivity(CourierZonePastRankingListActivity.class);
			break;
		}
	}

	/**
	 * Shows a loading dialog, then sends the open-the-station request through AppHttp.
	 */
	public void switchToAvenger() {
		showLoadingDialog(null);
		AppHttp.getInstance().openTheStation();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming at 0 s fetches; resuming at 5 s skips the fetch and moves the re-enable to 15
		// s; resuming at 12 s also skips; after 15 s the next resume fetches.
		if (isRequestGet) {
			AppHttp.getInstance().getCourierCenterData();
		}
		isRequestGet = false;
		// Removing the pending message first keeps only one re-enable queued, timed from the
		// latest resume.
		mhandler.removeMessages(1);
		mhandler.sendEmptyMessageDelayed(1, 10000);
	}

	@Override
	public void onStop() {
		super.onStop();
		// After a stop, the next resume always fetches fresh data.
		isRequestGet = true;
	}

	@Override
	public void onDestroy() {
		// The pending re-enable is dropped so that it does not run after the fragment is
		// destroyed.
		mhandler.removeMessages(1);
		super.onDestroy();
	}

}
