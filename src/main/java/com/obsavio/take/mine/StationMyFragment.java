/*
 * Fills the profile tab from the cached user and routes its menu taps. findViewById binds the
 * views, wires four of them to onClick and then calls dataShow. dataShow reads AppCache.getUser()
 * and sets the user name, station name, avatar and a role-dependent badge and menu layout. onClick
 * opens the materials download, staff management or settings screen, or shows the operator contact
 * dialog.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.take.weight.CircularImage;

import droid.frame.utils.GlideUtil;

/**
 * description：我的
 */
public class StationMyFragment extends BaseFragment implements View.OnClickListener{
    private TextView mStationUserName;//用户名（姓名）
    private ImageView mStationUserStatus;
    private TextView mStationName;//驿站名称
    private CircularImage mStationPhoto;//头像
    private TextView mInviteFriend;//邀请好友
    private TextView mContactOperator;//联系运营方
    private TextView mCourse;//使用教程
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are bound here before dataShow runs at the end of this method, because dataShow writes
     * into them.
     */
    @Override
    protected void findViewById() {
        setContentView(R.layout.station_fragment);
        super.findViewById();
        mStationUserName= (TextView) findViewById(R.id.station_user_name);
        mStationUserStatus= (ImageView) findViewById(R.id.station_user_status);
        mStationName= (TextView) findViewById(R.id.station_name);
        mStationPhoto= (CircularImage) findViewById(R.id.station_photo);
        // These two views are only needed to attach click listeners, so they are kept as locals
        // instead of fields.
        TextView mSuppliesDownload= (TextView) findViewById(R.id.supplies_download);
        TextView mStaffManagement= (TextView) findViewById(R.id.staff_management);
        mInviteFriend= (TextView) findViewById(R.id.invite_friend);
        mContactOperator= (TextView) findViewById(R.id.contact_operator);
        mCourse= (TextView) findViewById(R.id.course);
        mSuppliesDownload.setOnClickListener(this);
        mStaffManagement.setOnClickListener(this);
        mContactOperator.setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        dataShow();
    }
    public void dataShow(){
        // The user comes from the app cache, so this tab shows whatever was stored there and
        // relies on that entry being set.
        UserBean user=AppCache.getUser();
        mStationUserName.setText(user.getStationUserName());
        // Role 1 shows the operator contact entry and view2; role 2 hides both; any other role
        // keeps the layout defaults. The invite entry is hidden for both roles.
        if (user.getUserRole()==1){
            mStationUserStatus.setImageResource(R.drawable.my_identity_dz);
            mInviteFriend.setVisibility(View.GONE);
            mContactOperator.setVisibility(View.VISIBLE);
            findViewById(R.id.view1).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
        }else if (user.getUserRole()==2){
            mStationUserStatus.setImageResource(R.drawable.my_identity_dy);
            mInviteFriend.setVisibility(View.GONE);
            mContactOperator.setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
        }
        mStationName.setText(user.getName());
        // The avatar is loaded from the head image value of the cached user into the circular
        // image view.
        GlideUtil.loadImage(getContext(),user.getHeadImage(),0,mStationPhoto);
    }

    @Override
    public void onClick(View v) {
        // Each listed id maps to one screen or dialog; a tap on any other view does nothing here.
        switch (v.getId()){
            case R.id.supplies_download:
                startActivity(StationShopInfoDownActivity.class);
                break;
            case R.id.staff_management:
                startActivity(StationStaffManagementActivity.class);
                break;
            case R.id.contact_operator:
                DialogMgr.contactOperatorDialog(getActivity());
                break;
            case R.id.setting:
                startActivity(StationSettingActivity.class);
                break;
        }
    }
}
