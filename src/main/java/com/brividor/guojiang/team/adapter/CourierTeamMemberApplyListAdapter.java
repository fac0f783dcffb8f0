/*
 * Shows applications to join a team. Each row carries the applicant's avatar, name label,
 * application date, personal details, task totals and a review-status label. The constructor
 * registers an empty-state layout, and getView hands over to the base adapter while hasEmptyView()
 * reports true; otherwise rows are bound through a tagged ViewHolder. The status label's text and
 * colour are picked from the numeric status on every bind.
 */
package com.brividor.guojiang.team.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.CourierTeamMemberApplyListBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

/**
 * 团队成员申请列表 —— 审核状态
 */

public class CourierTeamMemberApplyListAdapter extends BaseAdapterExt<CourierTeamMemberApplyListBean> {

    public CourierTeamMemberApplyListAdapter(ArrayList<CourierTeamMemberApplyListBean> mList, Activity activity) {
        super(mList, activity);
        setEmptyView(R.layout.courier_team_member_apply_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }

        final ViewHolder vh;

        // Views lacking a ViewHolder tag are inflated again, so a view from another layout is
        // never cast.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.courier_team_member_apply_item, parent, false);
            vh.mCourierTitleImage = (CircularImage) convertView.findViewById(R.id.courier_title_image);
            vh.mCourierNameTV = (TextView) convertView.findViewById(R.id.courier_name_tv);
            vh.mJoinTimeTV = (TextView) convertView.findViewById(R.id.join_time_tv);
            vh.mCourierMessageTV = (TextView) convertView.findViewById(R.id.courier_message_tv);
            vh.mOrderQuantityTV = (TextView) convertView.findViewById(R.id.order_quantity_tv);
            vh.mAuditTatusTV = (TextView) convertView.findViewById(R.id.audit_status_tv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        CourierTeamMemberApplyListBean memberApplyListBean = getItem(position);

        // The default head drawable is passed to the loader along with the applicant's image path.
        GlideUtil.loadImage(context, memberApplyListBean.getImagePath(), R.drawable.setting_head_hover_default, vh.mCourierTitleImage);

        // An empty name gives "nickname（）". A non-empty one keeps just its first character before
        // 师傅, so nickname "Ada" with name "Lin" reads "Ada（L师傅）". The check also keeps
        // substring(0, 1) from running on a name the helper reports as empty.
        if(Str.isEmpty(memberApplyListBean.getName())) {
            vh.mCourierNameTV.setText(memberApplyListBean.getNickName() + "（" + "）" );
        }else {
            vh.mCourierNameTV.setText(memberApplyListBean.getNickName() + "（" + memberApplyListBean.getName().substring(0, 1) + "师傅）");
        }
        // Uses the creation time rather than an audit time. Only the text before the first space
        // of the formatted timestamp is kept as the application date.
        String [] joinTimeString = DateUtils.getTimeYMDHMSFormat().format(memberApplyListBean.getCreateTime()).split(" ");
        vh.mJoinTimeTV.setText(joinTimeString[0] + " 申请加入");
        vh.mCourierMessageTV.setText(memberApplyListBean.getSex() + "，"
                +  memberApplyListBean.getProvinceName() + "人，"
                +  memberApplyListBean.getAge() + "岁"
                + "   " + memberApplyListBean.getScore() + "分");
        // The income figure comes from getTaskProfit, and the completed count comes from
        // getTaskCount.
        vh.mOrderQuantityTV.setText("累计完成" + memberApplyListBean.getTaskCount() + "单，本月总收入" + memberApplyListBean.getTaskProfit() +"元");

        // Status 1 shows the actionable label in blue, 2 shows the agreed label in grey, and both
        // 3 and 4 show the refused label in grey. Any other value sets neither text nor colour, so
        // the row keeps whatever a recycled view last displayed.
        if (memberApplyListBean.getStatus() == 1) {
            vh.mAuditTatusTV.setText("去处理");
            vh.mAuditTatusTV.setTextColor(Color.parseColor("#6783d8"));
        } else if (memberApplyListBean.getStatus() == 2) {
            vh.mAuditTatusTV.setText("已同意");
            vh.mAuditTatusTV.setTextColor(Color.parseColor("#999999"));
        } else if (memberApplyListBean.getStatus() == 3 || memberApplyListBean.getStatus() == 4) {
            vh.mAuditTatusTV.setText("已拒绝");
            vh.mAuditTatusTV.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;
    }

    class ViewHolder {
        private CircularImage mCourierTitleImage;
        private TextView mCourierNameTV;
        private TextView mJoinTimeTV;
        private TextView mCourierMessageTV;
        private TextView mOrderQuantityTV;
        private TextView mAuditTatusTV;
    }
}
