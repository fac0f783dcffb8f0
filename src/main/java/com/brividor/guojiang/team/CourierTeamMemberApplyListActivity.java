/*
 * Lists the applications to join one team and opens a detail screen for pending ones. onCreate
 * takes teamId from the intent and requests the list, and the 1404 reply fills the adapter that
 * findViewById created empty. Tapping a row whose status is 1 stores it in item before starting
 * the detail screen. A later 1410 reply writes msg.arg1 into that stored row's status and redraws
 * the list.
 */
package com.brividor.guojiang.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierTeamMemberApplyListBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.adapter.CourierTeamMemberApplyListAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class CourierTeamMemberApplyListActivity extends BaseActivity2 {
    
    private SListView mListiew;
    
    private CourierTeamMemberApplyListAdapter mAdapter = null;
    /**
     * The latest list from the server, replaced on each 1404 reply.
     */
    private ArrayList<CourierTeamMemberApplyListBean> items;
    /**
     * The row last opened for review; the 1410 handler updates only this row and does nothing
     * while it is null.
     */
    private CourierTeamMemberApplyListBean item = null;
    private int teamId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        teamId = getIntent().getIntExtra("teamId", 0);
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        AppHttp.getInstance().teamApplyList(teamId);
        
    }
    
    @Override
    protected void findViewById() {
        setContentView(R.layout.courier_team_member_apply_list_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("申请列表");
        mListiew = (SListView) findViewById(R.id.listview);
        // Created with no items so the list is attached at once; the reply fills it later through
        // setItems.
        mAdapter = new CourierTeamMemberApplyListAdapter(null, getContext());
        mListiew.setAdapter(mAdapter);
        mListiew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                CourierTeamMemberApplyListBean clicked = (CourierTeamMemberApplyListBean) adapterView.getItemAtPosition(position);
                // Only rows with status 1 open the detail screen; taps on rows with other statuses
                // are ignored.
                if (clicked != null && clicked.getStatus() == 1) {
                    item = clicked;
                    Intent intent = new Intent(CourierTeamMemberApplyListActivity.this, CourierTeamMemberApplyListDetailActivity.class);
                    intent.putExtra("item", item);
                    startActivity(intent);
                }
            }
        });
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            
            case 1404: {// 战队申请列表
                cancelLoadingDialog();
                
                final ReqResult<CourierTeamMemberApplyListBean> result = JSON.parseList(msg.obj, CourierTeamMemberApplyListBean.class);
                if (checkLoginStatus(result)) {
                    
                    runOnUiThread(new Runnable() {
                        public void run() {
                            items = result.getResultList();
                            // mAdapter is already set in findViewById, so the setItems branch is
                            // the one normally taken; the null branch builds a new adapter from
                            // the reply.
                            if (mAdapter == null) {
                                mAdapter = new CourierTeamMemberApplyListAdapter(items, getContext());
                                mListiew.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(items, true);
                            }
                        }
                    });
                    
                } else {
                    showToast(result.getMessage());
                }
            }
            return true;
            case 1410: {// 战队申请审核
                cancelLoadingDialog();
                final ReqResult result1 = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (checkLoginStatus(result1)) {
                            
                            // The new status arrives in the message's arg1, not in the parsed
                            // body.
                            int status = msg.arg1;
                            if (item != null) {
                                item.setStatus(status);
                                mAdapter.notifyDataSetChanged();
                            }
                            
                        } else {
                            showToast(result1.getMessage());
                        }
                    }
                });
            }
            return false;
        }
        return super.handleMessage(msg);
    }
}
