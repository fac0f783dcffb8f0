/*
 * Shows one staff member's name, role badge and five parcel counts as one page of the staff pager.
 * The owning activity passes an index and a serializable bean through the fragment arguments.
 * onCreate reads them, findViewById binds the views, and dataShow fills those views from the bean.
 * Tapping the detail view first tells StationStaffManagementActivity which page was open, then
 * opens a web view for that staff member, so the next reload of the list can return to this page.
 */
package com.obsavio.take.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.WebViewActivity;
import com.obsavio.station.R;
import com.obsavio.take.model.StationStaffManagementBean;

public class StaffManagementFragment extends BaseFragment {
    private TextView mStaffNameTV;//姓名
    private ImageView mStafUserStatusIV;//级别

    private TextView mDeliveryStorageNumTV;//揽件入库
    private TextView mDeliveryStockRemovalNumTV;//揽件出库
    private TextView mDeliverySendBackNumTV;//揽件退回

    private TextView mSendStorageNumTV;//派件入库
    private TextView mSendtockRemovalNumTV;//派件出库
    /**
     * Position of this page in the pager, taken from the "index" argument and reported back to the
     * activity on a detail tap.
     */
    private int index;//当前fragment的Index(第几个fragment)
    /**
     * Staff record taken from the "item" argument; both dataShow and the detail click read it, so
     * this fragment expects that argument to be present.
     */
    private StationStaffManagementBean item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            item = (StationStaffManagementBean) bundle.getSerializable("item");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.staff_management_fragment);
        super.findViewById();
        mStaffNameTV= (TextView) findViewById(R.id.staff_name);
        mStafUserStatusIV= (ImageView) findViewById(R.id.staff_user_status);
        mDeliveryStorageNumTV= (TextView) findViewById(R.id.delivery_storage_num);
        mDeliveryStockRemovalNumTV= (TextView) findViewById(R.id.delivery_stock_removal_num);
        mDeliverySendBackNumTV= (TextView) findViewById(R.id.delivery_send_back_num);
        mSendStorageNumTV= (TextView) findViewById(R.id.send_storage_num);
        mSendtockRemovalNumTV= (TextView) findViewById(R.id.send_stock_removal_num);
        findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationStaffManagementActivity)getActivity()).setCurrentIndex(index);
                Intent intent=new Intent(getContext(),WebViewActivity.class);
                intent.putExtra("title","员工详情");
                // The web view receives the staff member's status and user id along with the page
                // title.
                intent.putExtra("status",item.getStatus());
                intent.putExtra("userId",item.getUserId());
                startActivity(intent);
            }
        });
        dataShow();
    }
    public void dataShow(){
        mStaffNameTV.setText(item.getName());
        // Role 1 and role 2 each get their own badge; any other role leaves the image as the
        // layout set it.
        if (item.getRoleId()==1){
            mStafUserStatusIV.setImageResource(R.drawable.management_sign_dz);
        }else if (item.getRoleId()==2){
            mStafUserStatusIV.setImageResource(R.drawable.management_sign_dy);
        }
        // Each count is wrapped in a red font tag and followed by the unit 件, so a count of 5
        // shows a red "5" and then 件.
        mDeliveryStorageNumTV.setText(Html.fromHtml("<font color=#D0021B>"+item.getTakeRkCnt()+"</font>"+"件"));
        mDeliveryStockRemovalNumTV.setText(Html.fromHtml("<font color=#D0021B>"+item.getTakeOutCnt()+"</font>"+"件"));
        mDeliverySendBackNumTV.setText(Html.fromHtml("<font color=#D0021B>"+item.getTakeThCnt()+"</font>"+"件"));
        mSendStorageNumTV.setText(Html.fromHtml("<font color=#D0021B>"+item.getParcelRkCnt()+"</font>"+"件"));
        mSendtockRemovalNumTV.setText(Html.fromHtml("<font color=#D0021B>"+item.getParcelOutCnt()+"</font>"+"件"));
    }
}
