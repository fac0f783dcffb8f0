/*
 * Lists a team's past achievements. onCreate reads teamId from the intent and requests the
 * achievements, and findViewById attaches an empty adapter. The 1416 reply then fills that adapter
 * on the main thread, or shows the server's message if the result is not accepted.
 */
package com.brividor.guojiang.team;

import android.os.Bundle;
import android.os.Message;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierTeamPastAchievementsBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.adapter.CourierTeamPastAchievementsAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class CourierTeamPastAchievementsActivity extends BaseActivity2 {
    
    private SListView listview;
    private CourierTeamPastAchievementsAdapter mAdapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // teamId is needed only for this request, so it is kept as a local variable rather than a
        // field.
        int teamId = getIntent().getIntExtra("teamId", 0);
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        AppHttp.getInstance().courierTeamAchievement(teamId);
        
    }
    
    @Override
    protected void findViewById() {
        setContentView(R.layout.courier_team_past_achievements_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("战队过往成就");
        
        listview = (SListView) findViewById(R.id.achievements_listview);
        // An empty adapter lets the list be attached before any data arrives; the reply replaces
        // its items through setItems.
        mAdapter = new CourierTeamPastAchievementsAdapter(null, getContext());
        listview.setAdapter(mAdapter);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 1416: {// 团队历史成就
                cancelLoadingDialog();
                final ReqResult<CourierTeamPastAchievementsBean> result = JSON.parseList(msg.obj, CourierTeamPastAchievementsBean.class);
                // The adapter update is posted with runOnUiThread so it runs on the main thread,
                // whichever thread delivered the message.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (checkLoginStatus(result)) {
                            // Reached only if findViewById did not set the adapter; in that case
                            // one is built from the reply's list.
                            if (mAdapter == null){
                                mAdapter = new CourierTeamPastAchievementsAdapter(result.getResultList(), getContext());
                                listview.setAdapter(mAdapter);
                            }else {
                                mAdapter.setItems(result.getResultList(), true);
                            }
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
            }
            return true;
        }
        return super.handleMessage(msg);
    }
}
