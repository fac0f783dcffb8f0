/*
 * Plays a spoken alert for each entry waiting in AppLogic's shared background task list, one entry
 * at a time, while running as a foreground service. Each start command reads the head of the list,
 * plays a cancel or new-task sound, and starts vibration. When that sound finishes, onCompletion
 * stops sound and vibration and removes the head entry. It then announces the next entry, or plays
 * the silence track once the list is empty.
 */
package com.brividor.guojiang.loc;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.util.MediaPlayerUtils;

import droid.frame.utils.android.Log;
import droid.frame.utils.android.Notify;
import droid.frame.utils.android.VibratorMgr;

public class AppBackgroundService extends Service implements MediaPlayer.OnCompletionListener
{
    /**
     * The head entry currently being announced; it is written only in updateData and stays in the
     * list until its sound completes.
     */
    private  ServiceTaskBean  serviceTaskBean = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs once at creation, before any start command, so the foreground notification exists
        // before the first alert plays.
        Notify.getInstance().startForeground(this);
    }

    /**
     * The suppression covers the literal flag value 1 passed to the base class below.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        updateData();
        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * Reads the head entry but does not remove it; removal happens in onCompletion, so the same
     * entry is announced again if another start command arrives first.
     */
    private void updateData() {
        // 后台列表有数据时，播放提示语音并振动
        if (AppLogic.getAppBackgroundPassportList() != null && AppLogic.getAppBackgroundPassportList().size() > 0){

            // Debug logging of both shared lists.
            for (ServiceTaskBean taskBean : AppLogic.getAppBackgroundPassportList()) {
                Log.d("33333","appBackgroundList："+taskBean.getTaskId()+"，任务名："+taskBean.getBuildName());
            }
            for (ServiceTaskBean taskBean : AppLogic.getPassportList()) {
                Log.d("33333","passportList："+taskBean.getTaskId()+"，任务名："+taskBean.getBuildName());
            }

            serviceTaskBean = AppLogic.getAppBackgroundPassportList().get(0);
            // Passport type 1 selects the cancel sound; any other value selects the new-task
            // sound.
            if (serviceTaskBean.getPassportType() == 1)
            {
                MediaPlayerUtils.getInstance().playerMusic("courier_cancel_task.mp3",false);
            } else
            {
                MediaPlayerUtils.getInstance().playerMusic("courier_new_task.mp3",false);
            }

            // Registered after playerMusic, on the player that MediaPlayerUtils holds at that
            // point, so the callback fires when this announcement ends.
            MediaPlayerUtils.getInstance().getMediaPlayer().setOnCompletionListener(this);

            VibratorMgr.vibrate(new long[]{100, 400}, 0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (MediaPlayerUtils.getInstance().getMediaPlayer() != null)
        {
            MediaPlayerUtils.getInstance().destoryPlayer();
        }
        VibratorMgr.cancelVibrator();

        // Example with entries A and B: completion of A removes A and calls updateData for B;
        // completion of B empties the list, so the silence track plays, passing true where the
        // announcements pass false.
        if (AppLogic.getAppBackgroundPassportList() != null && AppLogic.getAppBackgroundPassportList().size() > 0){
            AppLogic.getAppBackgroundPassportList().remove(0);

            if (AppLogic.getAppBackgroundPassportList().size() <= 0)
            {
                MediaPlayerUtils.getInstance().playerMusic("courier_silence.mp3",true);
            }else{
                updateData();
            }
        }else{
            MediaPlayerUtils.getInstance().playerMusic("courier_silence.mp3",true);
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only vibration is cancelled here; the shared player is left to MediaPlayerUtils.
        VibratorMgr.cancelVibrator();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
