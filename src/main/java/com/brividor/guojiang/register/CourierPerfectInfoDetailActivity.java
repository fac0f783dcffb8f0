/*
 * Shows a read-only summary of a courier's audit data. The user comes from the "item" intent
 * extra, or from AppCache when the extra is absent. findViewById then fills in the audit status,
 * the two ID images, a masked name, sex, nation, masked ID number and phone, and the address. If
 * there is no user or no CourierAudit, only the title is set and the views keep their layout
 * defaults.
 */
package com.brividor.guojiang.register;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.utils.GlideUtil;
import droid.frame.utils.lang.StringReplaceUtil;

/**
 * 快递员资料详情
 */

public class CourierPerfectInfoDetailActivity extends BaseActivity2 {

    /**
     * Resolved in onCreate before super.onCreate, so it is already set if the base class builds
     * the views during that call.
     */
    private UserBean userBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An explicit extra wins; the cached user is only the fallback.
        userBean = (UserBean) this.getIntent().getSerializableExtra("item");
        if (userBean == null) {
            userBean = AppCache.getUser();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_register_perfectinfo_detail);
        super.findViewById();
        getAppTitle().setCommonTitle("资料详情");

        // Null-safe, so a missing user or audit falls through to the guard below instead of
        // throwing.
        UserBean.CourierAudit courierAudit = userBean != null ? userBean.getCourierAudit() : null;
        TextView auditContentTV = (TextView) findViewById(R.id.audit_status_content_tv);
        if (userBean != null && courierAudit != null) {
            // Status 1 shows the extra audit content text. Status 2, and any other value including
            // 0, hides it; only 2 counts as success, and everything else reads as failure.
            if (courierAudit.getAuditStatus() == 1) {
                ((TextView) findViewById(R.id.audit_status_tv)).setText("申请状态：审核中");
                auditContentTV.setVisibility(View.VISIBLE);
            } else if (courierAudit.getAuditStatus() == 2) {
                ((TextView) findViewById(R.id.audit_status_tv)).setText("申请状态：审核成功");
                auditContentTV.setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.audit_status_tv)).setText("申请状态：审核失败");
                auditContentTV.setVisibility(View.GONE);
            }

            // Each image is loaded only when its URL is non-empty. The back-image URL fills the
            // in-hand view, matching how the submit screen stores the in-hand photo in
            // IdCardBackImg.
            if (isNotEmpty(courierAudit.getIdCardFaceImg())) {
                GlideUtil.loadImage(getContext(), courierAudit.getIdCardFaceImg(), 0, (ImageView) findViewById(R.id.idcard_face_iv));
            }

            if (isNotEmpty(courierAudit.getIdCardBackImg())) {
                GlideUtil.loadImage(getContext(), courierAudit.getIdCardBackImg(), 0, (ImageView) findViewById(R.id.courier_in_hand_iv));
            }

            if (isNotEmpty(courierAudit.getName())) {
                String name = courierAudit.getName();
                String replaceName;
                // 只显示姓名的第一个字，其余用*代替
                if(name.length() <= 2){
                    replaceName = name.substring(0, 1) + "*";
                }else {
                    StringBuilder replacebuilder = new StringBuilder();
                    // Runs name.length() - 1 times, once for each character after the first.
                    for(int i = 1 ;i <= name.substring(1).length() ;i++){
                        replacebuilder.append("*");
                    }
                    replaceName = name.substring(0, 1) + replacebuilder.toString();
                }
                ((TextView) findViewById(R.id.courier_name_tv)).setText(replaceName);
            }

            // Only 2 shows female; 1, 0 or any other value shows male, matching the 1/2 coding the
            // submit screen writes.
            if (courierAudit.getSex() == 2) {
                ((TextView) findViewById(R.id.courier_sex_tv)).setText("女");
            } else {
                ((TextView) findViewById(R.id.courier_sex_tv)).setText("男");
            }

            ((TextView) findViewById(R.id.courier_nation_tv)).setText(courierAudit.getNation());
            ((TextView) findViewById(R.id.courier_cardnumber_tv)).setText(StringReplaceUtil.idCardReplaceWithStar(courierAudit.getIdCardNo(), 6, 4, "*"));
            ((TextView) findViewById(R.id.courier_address_tv)).setText(courierAudit.getAddresss());
            ((TextView) findViewById(R.id.courier_phone_tv)).setText(StringReplaceUtil.idCardReplaceWithStar(courierAudit.getPhone(), 3, 4, "*"));
        }

    }


}
