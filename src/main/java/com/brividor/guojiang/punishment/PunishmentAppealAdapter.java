/*
 * Binds the rows of the punishment appeal list. getView inflates punishment_appeal_item once per
 * new row and caches its text views in a ViewHolder stored as the row's tag. It underlines the
 * look-detail text and routes its clicks to this adapter's onClick, which switches on the clicked
 * view's id. On every bind, each row's status text is set to "该申诉已完成" with the lb_sswc icon.
 */
package com.brividor.guojiang.punishment;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 配送任务处罚的申诉
 */

public class PunishmentAppealAdapter extends BaseAdapterExt implements
        View.OnClickListener {

    /**
     * Hands the list and activity to BaseAdapterExt. The context used in getView is not declared
     * here, so it comes from the base class.
     */
    public PunishmentAppealAdapter(ArrayList list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated when there is no view to recycle, or when the recycled view has no
        // tag. The tag check keeps the ViewHolder cast in the else branch from failing on a view
        // that never got a holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, because the AdapterView adds the returned view
            // itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.punishment_appeal_item, parent, false);
            holder.punishmentTaskNumTV = (TextView) convertView
                    .findViewById(R.id.punishment_task_num_tv);
            holder.punishmentTaskTimeTV = (TextView) convertView
                    .findViewById(R.id.punishment_task_time_tv);
            holder.punishmentTaskMoneyTV = (TextView) convertView
                    .findViewById(R.id.punishment_task_money_tv);
            holder.punishmentGetLocationTV = (TextView) convertView
                    .findViewById(R.id.punishment_get_location_tv);
            holder.punishmentGetLocationDetailTV = (TextView) convertView
                    .findViewById(R.id.punishment_get_location_detail_tv);
            holder.punishmentSendLocationTV = (TextView) convertView
                    .findViewById(R.id.punishment_send_location_tv);
            holder.punishmentSendLocationDetailTV = (TextView) convertView
                    .findViewById(R.id.punishment_send_location_detail_tv);
            holder.punishmentCauseTV = (TextView) convertView
                    .findViewById(R.id.punishment_cause_tv);
            holder.punishmentCauseContentTV = (TextView) convertView
                    .findViewById(R.id.punishment_cause_content_tv);
            holder.punishmentAppealProgressTV = (TextView) convertView
                    .findViewById(R.id.punishment_appeal_progress_tv);
            holder.punishmentAppealAmendTV = (TextView) convertView
                    .findViewById(R.id.punishment_appeal_amend_tv);
            holder.punishmentAppealCancelTV = (TextView) convertView
                    .findViewById(R.id.punishment_appeal_cancel_tv);
            holder.punishmentWantAppealTV = (TextView) convertView
                    .findViewById(R.id.punishment_want_appeal_tv);
            holder.punishmentTimeoutTV = (TextView) convertView
                    .findViewById(R.id.punishment_timeout_tv);
            holder.appealStatusTV = (TextView) convertView
                    .findViewById(R.id.punishment_appeal_status_tv);
            // 任务超时，申诉了解更多下边下划线
            holder.punishmentLookDetailTV = (TextView) convertView
                    .findViewById(R.id.punishment_look_detail_tv);
            // OR-ing keeps the paint's existing flags and only adds the underline. This runs only
            // at inflation, because a recycled row keeps the same TextView and paint.
            holder.punishmentLookDetailTV.getPaint().setFlags(
                    holder.punishmentLookDetailTV.getPaint().getFlags()
                            | Paint.UNDERLINE_TEXT_FLAG); // 下划线
            // A single listener instance serves every row, so onClick must tell clicks apart by
            // view id.
            holder.punishmentLookDetailTV.setOnClickListener(this);
            // Stores the holder so later binds of this view skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, not only at inflation, so recycled rows get the same status text and
        // icon as new ones.
        holder.appealStatusTV.setText("该申诉已完成");
        // The drawable goes in the left slot, with the top, right and bottom slots empty, and is
        // sized to its intrinsic bounds.
        holder.appealStatusTV.setCompoundDrawablesWithIntrinsicBounds(
                context.getResources().getDrawable(R.drawable.lb_sswc), null,
                null, null);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.punishment_want_appeal_tv:
                break;
        }
    }

    /**
     * Holds the row's text views, looked up once per inflated row and kept as that row's tag.
     */
    class ViewHolder {
        private TextView punishmentTaskNumTV;//任务编号
        private TextView punishmentTaskTimeTV;
        private TextView punishmentTaskMoneyTV;//处罚费用
        private TextView punishmentGetLocationTV;//取件位置文字
        private TextView punishmentGetLocationDetailTV;//取件位置
        private TextView punishmentSendLocationTV;
        private TextView punishmentSendLocationDetailTV;
        private TextView punishmentCauseTV;
        private TextView punishmentCauseContentTV;
        private TextView punishmentAppealProgressTV;//申诉进度
        private TextView punishmentAppealAmendTV;
        private TextView punishmentAppealCancelTV;
        private TextView punishmentWantAppealTV;// 我要申诉
        private TextView punishmentTimeoutTV;
        private TextView appealStatusTV;//申诉的状态
        private TextView punishmentLookDetailTV;// 任务超时，申诉了解更多下边下划线
    }
}
