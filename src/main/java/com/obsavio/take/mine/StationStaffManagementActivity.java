/*
 * Shows the station's staff as swipeable pages, one StaffManagementFragment per person, with a
 * staff count, a dot indicator and a page label. Each onResume shows a loading dialog and requests
 * the staff list. The reply arrives in handleMessage, which rebuilds the pager, dots and label on
 * the UI thread. currentIndex is shared with the fragments and the add-staff button: both record
 * the open page before leaving, so the reload that follows on return reopens that page.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.take.model.StationStaffManagementBean;

import droid.frame.activity.title.TitleRes;
import droid.frame.view.ViewPagerExt;

import java.util.ArrayList;

public class StationStaffManagementActivity extends BaseActivity2 {
    private TextView mStaffNumTV;
    private ViewPagerExt mStaffMessageVP;
    private TextView mStaffPageTV;
    private ViewGroup mStateLayout;
    /**
     * Page to show after the next reload. It is set by the add-staff button and by
     * StaffManagementFragment through setCurrentIndex, and clamped when the list has shrunk.
     */
    private int currentIndex=0;//当前fragment下标
    /**
     * Kept so that the previous listener can be removed before a new one is added on each reload.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_station_staff_management);
        super.findViewById();
        UserBean user=AppCache.getUser();
        // Only role 1 gets the add-staff title button; role 2 gets a plain title, and other roles
        // get no title call here.
        if (user.getUserRole()==1){
            getAppTitle().setCommonTitle("员工管理", new TitleRes("新增员工", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the visible page before leaving, since coming back triggers onResume
                    // and a full rebuild of the pager.
                    currentIndex=mStaffMessageVP.getCurrentItem();
                    startActivity(StaffNewAddStaffActivity.class);
                }
            }));
        }else if (user.getUserRole()==2){
            getAppTitle().setCommonTitle("员工管理");
        }
        mStaffNumTV= (TextView) findViewById(R.id.staff_num);
        mStaffMessageVP= (ViewPagerExt) findViewById(R.id.staff_message);
        mStaffPageTV= (TextView) findViewById(R.id.staff_page);
        mStateLayout= (ViewGroup) findViewById(R.id.dot_layout);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what==1502){
            cancelLoadingDialog();
            // The reply body is parsed as a list of staff beans before the login check.
            final ReqResult result=JSON.parseList(msg.obj, StationStaffManagementBean.class);
            if (checkLoginStatus(result)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList list=result.getResultList();
                        // The count is shown in red between black text; a null list counts as 0.
                        mStaffNumTV.setText(Html.fromHtml("<font color=#000000>当前共</font>"+"<font color=#D0021B>"+(list == null ? 0 : list.size())+"</font>"+"<font color=#000000>名员工</font>"));
                        // With a null or empty list, the pager, the dots and the page label are
                        // cleared.
                        if (list != null && list.size() > 0) {
                            ArrayList<StaffManagementFragment> fragmentLists = new ArrayList<>();
                            // The old dots and adapter are cleared before rebuilding, so repeated
                            // reloads do not pile up duplicate dots.
                            mStateLayout.removeAllViews();
                            mStaffMessageVP.setAdapter(null);
                            for (int i = 0; i < list.size(); i++) {
                                StationStaffManagementBean item = (StationStaffManagementBean) list.get(i);
                                StaffManagementFragment fragment = new StaffManagementFragment();
                                Bundle bundle = new Bundle();
                                // Each fragment gets its position and bean as arguments; the
                                // position is what it later reports back through setCurrentIndex.
                                bundle.putInt("index", i);
                                bundle.putSerializable("item", item);
                                fragment.setArguments(bundle);
                                fragmentLists.add(fragment);
                                ImageView view_staff_state = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.viewpager_dot, mStateLayout, false);
                                // The first dot starts lit and the rest dark; after that, page
                                // changes relight them in onPageSelected.
                                if (i == 0) {
                                    view_staff_state.setImageResource(R.drawable.app_light_shape);
                                } else {
                                    view_staff_state.setImageResource(R.drawable.app_dark_shape);
                                }
                                mStateLayout.addView(view_staff_state);
                            }
                            StationStaffManagementAdapter vpAdapter = new StationStaffManagementAdapter(getContext(), getSupportFragmentManager(), fragmentLists);
                            mStaffMessageVP.setAdapter(vpAdapter);
                            // If the saved page is past the end, for example index 3 with 3 staff
                            // after a removal, currentIndex becomes 3 and the label reads 3/3.
                            // Otherwise index 1 of 3 reads 2/3.
                            if (currentIndex>=list.size()){
                                currentIndex=list.size();
                                mStaffPageTV.setText(currentIndex + "/" + list.size());
                            }else {
                                mStaffPageTV.setText((currentIndex + 1) + "/" + list.size());
                            }
                            // ViewPager clamps an out-of-range item to the last page, so the
                            // clamped value 3 from the example above opens page 2.
                            mStaffMessageVP.setCurrentItem(currentIndex);
                            // The limit equals the staff count, so the fragment for every page
                            // stays alive while swiping.
                            mStaffMessageVP.setOffscreenPageLimit(list.size());
                            if (mPageChangeListener != null) {
                                // Without this removal each reload would add another listener to
                                // the same pager.
                                mStaffMessageVP.removeOnPageChangeListener(mPageChangeListener);
                            }
                            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {
                                }
                                @Override
                                public void onPageSelected(int i) {
                                    for (int j=0;j<mStateLayout.getChildCount();j++){
                                        ImageView imageView = (ImageView) mStateLayout.getChildAt(j);
                                        if (i == j) {
                                            imageView.setImageResource(R.drawable.app_light_shape);
                                        } else {
                                            imageView.setImageResource(R.drawable.app_dark_shape);
                                        }
                                    }
                                    // The label uses the dot count, which equals the list size
                                    // because one dot was added per item.
                                    mStaffPageTV.setText((i+1) + "/" + mStateLayout.getChildCount());
                                }
                                @Override
                                public void onPageScrollStateChanged(int i) {
                                }
                            };
                            mStaffMessageVP.addOnPageChangeListener(mPageChangeListener);
                        } else {
                            mStateLayout.removeAllViews();
                            mStaffMessageVP.setAdapter(null);
                            mStaffPageTV.setText("");
                        }
                    }
                });
            }else {
                showToast(result.getMessage());
            }
            return true;
        }
        return super.handleMessage(msg);
    }


    @Override
    protected void onResume() {
        // The request is sent here, so the list is fetched again every time this screen comes back
        // to the foreground, for example after a staff member is added.
        super.onResume();
        showLoadingDialog(null);
        AppHttp.getInstance().stationStaffManagement();
    }
}
