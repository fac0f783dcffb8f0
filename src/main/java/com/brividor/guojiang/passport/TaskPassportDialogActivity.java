/*
 * Shows a dialog-style window about the courier task passed in as the "item" extra. Passport type
 * 1 is shown as a cancelled task, and any other value as a new task. Two tabs drive a ViewPagerExt
 * holding a detail fragment and a map fragment, and both fragments get the same task. Tab colours
 * and header artwork depend on the task type and the passport type. If the task's id is still in
 * AppLogic's background passport list, that entry is removed and PlayerSoundAsync plays an asset
 * sound and starts vibration. Playback completion or onDestroy then releases the player and stops
 * vibration, with the activity's monitor guarding setup against release.
 */
package com.brividor.guojiang.passport;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;

import droid.frame.utils.android.VibratorMgr;
import droid.frame.view.ViewPagerExt;

import java.io.IOException;

public class TaskPassportDialogActivity extends BaseActivity2 implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Slide-in animation from the bottom, paired with the out_top2bottom exit applied in
		// finish.
		overridePendingTransition(R.anim.in_bottom2top, 0);
		// The task is read before super.onCreate so it is already set for any work the superclass
		// call triggers.
		serviceTaskBean  = (ServiceTaskBean )getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// Clearing decor padding and forcing MATCH_PARENT width makes the dialog span the screen
		// width, while its height wraps the content.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		
		// The player is created up front; PlayerSoundAsync returns early when this field has
		// already been nulled by onCompletion or onDestroy.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		
		// Sound plays only for a task still queued in the background list, matched by task id. The
		// loop breaks right after remove(), so the for-each iterator never advances over the
		// modified list.
		if(AppLogic.getAppBackgroundPassportList() != null && AppLogic.getAppBackgroundPassportList().size() > 0){
			for(ServiceTaskBean bean : AppLogic.getAppBackgroundPassportList()){
				if(bean.getTaskId() == serviceTaskBean.getTaskId()){
					playerSoundAsync = new PlayerSoundAsync();
					playerSoundAsync.execute();
					AppLogic.getAppBackgroundPassportList().remove(bean); // 列表中删除
					break;
				}
			}
		}
	}
	
	@Override
	protected void findViewById() {
		// The layout must be inflated before super.findViewById and the lookups below.
		setContentView(R.layout.activity_task_passport_dialog);
		super.findViewById();
		
		mPassportTaskTypeLL = (LinearLayout) findViewById(R.id.passport_task_type_ll);
		mTopLayoutLL = (LinearLayout) findViewById(R.id.top_ll);
		
		// Array index equals page index; onClick and the page listener both rely on tab 0 being
		// the detail page and tab 1 the map page.
		mTags[0] = (TextView) findViewById(R.id.task_passport_tab1);
		mTags[0].setOnClickListener(this);
		mTags[1] = (TextView) findViewById(R.id.task_passport_tab2);
		mTags[1].setOnClickListener(this);
		
		mConfirmIV = (ImageView) findViewById(R.id.confirm_iv);
		mConfirmIV.setOnClickListener(this);
		
		initFragment();
		
		mViewPager = (ViewPagerExt)findViewById(R.id.viewpager);
		mViewPager.setSupportScroll(true);
		mViewPager.setFragmentItems(getSupportFragmentManager(), mFragment1, mFragment2);
		mViewPager.setCurrentItem(0, true);
		// A limit of 2 keeps both fragments alive while switching tabs.
		mViewPager.setOffscreenPageLimit(2);
		
		if(serviceTaskBean != null){
			
			// Same-city tasks use orange and every other type uses red. Only tab 0 is coloured at
			// first, because page 0 is shown first.
			if(Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()){
				color = Color.parseColor("#F5A623");
			}else{
				color = Color.parseColor("#E72B45");
			}
			
			mTags[0].setTextColor(color);
			
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The task-type strip is visible only on the detail page and hidden on the map
					// page.
					if(position==0){
						mTags[0].setTextColor(color);
						mTags[1].setTextColor(getResources().getColor(R.color.app_fontcolor_2));
						mPassportTaskTypeLL.setVisibility(View.VISIBLE);
					}else{
						mTags[0].setTextColor(getResources().getColor(R.color.app_fontcolor_2));
						mTags[1].setTextColor(color);
						mPassportTaskTypeLL.setVisibility(View.GONE);
					}
					mViewPager.setCurrentItem(position);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});

			TextView newTaskTV = (TextView) findViewById(R.id.new_task_tv);
			// 当前用户新任务
			if (serviceTaskBean.getNewTaskCnt() == 0) {
				newTaskTV.setVisibility(View.GONE);
			} else {
				newTaskTV.setVisibility(View.VISIBLE);

				if (Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()) { // 同城直达
					newTaskTV.setTextColor(getResources().getColor(R.color.black_100));
				}
				newTaskTV.setText("（" + serviceTaskBean.getNewTaskCnt() + "）");
			}
			
			// Passport type 1 means a cancellation, matching the sound choice in PlayerSoundAsync.
			if(serviceTaskBean.getPassportType() == 1){
				mTopLayoutLL.setBackgroundResource(R.drawable.courier_cancel_task_top_bg);
				
				if(Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()){// 同城直达
					mConfirmIV.setImageResource(R.drawable.courier_passport_samecity_confirm_icon);
					findViewById(R.id.passport_task_type_ll).setBackgroundResource(R.drawable.courier_task_cancel_passport_type_bg);
					((TextView) findViewById(R.id.passport_task_title_tv)).setText("任务取消通知");
					((ImageView) findViewById(R.id.task_icon_iv)).setImageResource(R.drawable.courier_task_samecity_white_icon);
				}else{
					mConfirmIV.setImageResource(R.drawable.courier_passport_cancel_task_confirm_icon);
					findViewById(R.id.passport_task_type_ll).setBackgroundResource(R.drawable.courier_task_cancel_passport_type_bg);
					((TextView) findViewById(R.id.passport_task_title_tv)).setText("任务取消通知");
				}
			}else{
				
				if(Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()){// 同城直达
					mTopLayoutLL.setBackgroundResource(R.drawable.courier_passport_samecity_top_bg);
					mConfirmIV.setImageResource(R.drawable.courier_passport_samecity_confirm_icon);
					findViewById(R.id.passport_task_type_ll).setBackgroundResource(R.drawable.courier_task_passport_samecity_bg);
					TextView passport_task_title_tv = (TextView) findViewById(R.id.passport_task_title_tv);
					passport_task_title_tv.setText("新任务通知");
					passport_task_title_tv.setTextColor(getResources().getColor(R.color.black_100));
					
					// setCompoundDrawables draws using the drawable's own bounds, so they are set
					// to its minimum size first; without them it would have no size.
					Drawable drawable = getResources().getDrawable(R.drawable.courier_task_samecity_notice_icon);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					passport_task_title_tv.setCompoundDrawables(drawable, null, null, null);
					
				}else{
					mTopLayoutLL.setBackgroundResource(R.drawable.courier_new_task_top_bg);
					mConfirmIV.setImageResource(R.drawable.courier_passport_new_task_confirm_icon);
					findViewById(R.id.passport_task_type_ll).setBackgroundResource(R.drawable.courier_task_passport_type_bg);
					((TextView) findViewById(R.id.passport_task_title_tv)).setText("新任务通知");
				}
			}
			
			
			// The strip starts visible because the pager opens on page 0.
			mPassportTaskTypeLL.setVisibility(View.VISIBLE);

			// Task types other than these four keep whatever label and icon the layout defines.
			if(Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()){// 同城直达
				TextView task_type_tv = ((TextView) findViewById(R.id.task_type_tv));
				task_type_tv.setText("同城直送");
				task_type_tv.setTextColor(getResources().getColor(R.color.black_100));
				((ImageView) findViewById(R.id.task_icon_iv)).setImageResource(R.drawable.courier_task_samecity_icon);
			}else if (Const.CourierTaskStatus.visitTask == serviceTaskBean.getTaskType()) {// 上门取件
				((TextView) findViewById(R.id.task_type_tv)).setText("上门取件");
				((ImageView) findViewById(R.id.task_icon_iv)).setImageResource(R.drawable.courier_task_visit_door_icon);
			} else if (Const.CourierTaskStatus.stationTask == serviceTaskBean.getTaskType()) {// 驿站揽收
				((TextView) findViewById(R.id.task_type_tv)).setText("驿站揽收");
				((ImageView) findViewById(R.id.task_icon_iv)).setImageResource(R.drawable.courier_task_station_icon);
			} else if (Const.CourierTaskStatus.cabinetTask == serviceTaskBean.getTaskType()) { // 快递柜取件
				((TextView) findViewById(R.id.task_type_tv)).setText("快递柜取件");
				((ImageView) findViewById(R.id.task_icon_iv)).setImageResource(R.drawable.courier_task_cabinet_icon);
			}
		}
	}

	private ViewPagerExt mViewPager = null;

	private BaseFragment mFragment1;
	private BaseFragment mFragment2;
	private TextView[] mTags = new TextView[2];
	private int color;
	private LinearLayout mPassportTaskTypeLL;
	private LinearLayout mTopLayoutLL;
	private ImageView mConfirmIV;
	private ServiceTaskBean serviceTaskBean = null;
	private MediaPlayer mediaPlayer =  null;
	private PlayerSoundAsync playerSoundAsync = null;
	
	/**
	 * Each fragment gets its own Bundle, though both hold the same task object under "item".
	 */
	private void initFragment() {
		mFragment1 = new PassportTaskDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("item", serviceTaskBean);
		mFragment1.setArguments(bundle);


		mFragment2 = new PassportTaskMapFragment();
		bundle = new Bundle();
		bundle.putSerializable("item", serviceTaskBean);
		mFragment2.setArguments(bundle);
		
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		// Each time the dialog closes, including through the confirm button, the first entry of
		// AppLogic's passport list is dropped, whichever task it holds.
		if (AppLogic.getPassportList() != null && AppLogic.getPassportList().size() > 0) {
			AppLogic.getPassportList().remove(0);
		}
		super.finish();
		// The exit animation is applied after super.finish, mirroring the entry animation set in
		// onCreate.
		overridePendingTransition(0, R.anim.out_top2bottom);
	}

	@Override
	public void onClick(View v) {
		// The confirm icon closes the dialog; a tab click switches to the page with the same index
		// in mTags.
		if (v.getId() == R.id.confirm_iv) {
			finish();
		}else{
			for (int i = 0; i < mTags.length; i++)
				if (v.getId() == mTags[i].getId())
					mViewPager.setCurrentItem(i, true);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The null check covers a player already released by onDestroy. Nulling it afterwards
		// makes later doInBackground and onDestroy calls skip it.
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		VibratorMgr.cancelVibrator();
	}
	
	/**
	 * Loads and starts the sound off the main thread, because MediaPlayer.prepare() blocks.
	 */
	class PlayerSoundAsync extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			AssetFileDescriptor assetMediaDescriptor = null;
			// This uses the same lock as onDestroy, so the player cannot be released while its
			// data source is being set up.
			synchronized (TaskPassportDialogActivity.this) {
			if (mediaPlayer == null) return null;
			try {
				// A cancellation plays courier_cancel_task.mp3; any other passport type plays
				// courier_new_task.mp3.
				if(serviceTaskBean.getPassportType() == 1){ // 任务取消
					assetMediaDescriptor = getApplication().getAssets().openFd("courier_cancel_task.mp3");
				}else{ // 新任务
					assetMediaDescriptor = getApplication().getAssets().openFd("courier_new_task.mp3");
				}
				if (assetMediaDescriptor == null) return null;
				
				mediaPlayer.setDataSource(assetMediaDescriptor.getFileDescriptor(),
						assetMediaDescriptor.getStartOffset(), assetMediaDescriptor.getLength());
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
				mediaPlayer.setVolume(1, 1);
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The descriptor is closed in finally whether or not setup succeeded.
				if (assetMediaDescriptor != null) {
					try { assetMediaDescriptor.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			}
			
			// Vibration starts even when loading the sound threw an IOException. It is stopped by
			// cancelVibrator in onCompletion or onDestroy.
			VibratorMgr.vibrate(new long[]{100,400}, 0);
			}
			return null;
		}
		
	}

	@Override
	protected void onDestroy() {
		// Release happens under the activity lock shared with doInBackground.
		synchronized (this) {
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		VibratorMgr.cancelVibrator();
		}
		// cancel(true) interrupts a pending sound task; if it runs anyway, it finds the player
		// null and returns.
		if(playerSoundAsync != null && !playerSoundAsync.isCancelled()){
			playerSoundAsync.cancel(true);
		}
		super.onDestroy();
	}
}
