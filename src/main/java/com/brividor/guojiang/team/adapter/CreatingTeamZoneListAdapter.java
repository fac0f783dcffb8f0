/*
 * Shows teams that are still being formed: team name, how many more members are needed, leader
 * avatar and label, a join button, and a countdown of days and hours. Each bind attaches fresh
 * click listeners that capture the row's own item. The avatar and the member link open the same
 * team detail dialog, while the join button reacts to the item's join status. The click handlers
 * cast the adapter's context to TeamCenterZoneListActivity, so the adapter must be built with that
 * activity. The countdown is computed from the team cancel time against the clock only when a row
 * is bound, so it does not tick on its own.
 */
package com.brividor.guojiang.team.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.CourierTeamMonthBean;
import com.brividor.guojiang.team.TeamCenterZoneListActivity;
import com.obsavio.station.R;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

/** 正在组建团队 列表数据 */
public class CreatingTeamZoneListAdapter extends BaseAdapterExt<CourierTeamMonthBean>{

    public CreatingTeamZoneListAdapter(ArrayList<CourierTeamMonthBean> arrayList, Activity activity){
        super(arrayList, activity);
        setEmptyView(R.layout.courier_team_center_list_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }
        final ViewHolder vh;
        // Untagged views are inflated anew, so only views built here are cast to ViewHolder.
        if(convertView == null || convertView.getTag() == null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_courier_team_zone_creating_list,parent,false);
            vh.teamNameTV = (TextView)convertView.findViewById(R.id.team_name_tv);
            vh.teamMemberTipTV = (TextView)convertView.findViewById(R.id.team_member_tip_tv);
            vh.joinTeamTV = (TextView) convertView.findViewById(R.id.join_team_tv);
            vh.teamLeaderHeaderIV = (CircularImage)convertView.findViewById(R.id.team_leader_header_iv);
            vh.teamLeaderInfoTV = (TextView)convertView.findViewById(R.id.team_leader_info_tv);
            vh.teamDayTV = (TextView)convertView.findViewById(R.id.team_day_tv);
            vh.teamHourTV = (TextView)convertView.findViewById(R.id.team_hour_tv);
            vh.lookMemberTeamTV = (TextView)convertView.findViewById(R.id.look_member_team_tv);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        final CourierTeamMonthBean courierTeamMonthBean = getItem(position);
        vh.teamNameTV.setText(courierTeamMonthBean.getTeamName());
        vh.teamMemberTipTV.setText("再有" + courierTeamMonthBean.getOtherMinCourierNum() + "人组队成功");
        // Listeners are replaced on every bind. Because they capture the final local item, a
        // recycled view acts on the row it now shows, not on the one it showed before.
        vh.lookMemberTeamTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMgr.courierTeamDetailsDialog(
                        context,
                        courierTeamMonthBean.getImagePath(),
                        courierTeamMonthBean.getNickName(),
                        courierTeamMonthBean.getName(),
                        courierTeamMonthBean.getTeamSlogan(),
                        courierTeamMonthBean.getTeamIntroduce());
            }
        });
        GlideUtil.loadImage(context, courierTeamMonthBean.getImagePath(), R.drawable.setting_head_hover_default, vh.teamLeaderHeaderIV);
        // Tapping the leader avatar opens the same dialog, with the same arguments, as the member
        // link above.
        vh.teamLeaderHeaderIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMgr.courierTeamDetailsDialog(
                        context,
                        courierTeamMonthBean.getImagePath(),
                        courierTeamMonthBean.getNickName(),
                        courierTeamMonthBean.getName(),
                        courierTeamMonthBean.getTeamSlogan(),
                        courierTeamMonthBean.getTeamIntroduce()
                );
            }
        });
        // Without a name, the label ends in empty parentheses. Otherwise only the name's first
        // character precedes 师傅, as in "Ada（L师傅）" for nickname "Ada" and name "Lin". The check
        // also keeps substring(0, 1) off names the helper reports as empty.
        if(Str.isEmpty(courierTeamMonthBean.getName())) {
            vh.teamLeaderInfoTV.setText(courierTeamMonthBean.getNickName() + "（" + "）" );
        }else {
            vh.teamLeaderInfoTV.setText(courierTeamMonthBean.getNickName() + "（" + courierTeamMonthBean.getName().substring(0, 1) + "师傅）");
        }
        // 状态2时按钮置灰
        if (courierTeamMonthBean.getJoinStatus() == 2) {
            vh.joinTeamTV.setBackgroundResource(R.drawable.app_courier_c7c7c7_3_bg);
        }else {
            vh.joinTeamTV.setBackgroundResource(R.drawable.same_city_complete_the_task_6783d8_bg);
        }
        // The listener is set for every status, but it acts only on statuses 1 and 3. A status-2
        // button is therefore greyed and does nothing when tapped.
        vh.joinTeamTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 状态1：已申请本团队则提示，否则确认是否改申请该团队；状态3：弹出退出限制提示
                if (courierTeamMonthBean.getJoinStatus() == 1) {
                    if (courierTeamMonthBean.getJoinTeamId() == courierTeamMonthBean.getTeamId()) {
                        ((TeamCenterZoneListActivity)context).showToast("您已经提交过加入申请了哦！");
                    }else {
                        // The dialog receives the name of the team already applied to and this
                        // row's team id, so the activity can offer to switch the application.
                        DialogMgr.courierDuplicateClaimDialog(((TeamCenterZoneListActivity)context),courierTeamMonthBean.getJoinTeamName(),courierTeamMonthBean.getTeamId());
                    }
                }else if(courierTeamMonthBean.getJoinStatus() == 3){
                    // Status 3 passes this row's team id to the dialog about the exit restriction.
                    DialogMgr.courierNoExitForTwoMonthsDialog(((TeamCenterZoneListActivity)context),courierTeamMonthBean.getTeamId());
                }
            }
        });
        // Milliseconds left until the team cancel time. A cancel time that is now or already past
        // shows "00" days and "00" hours.
        long timeDifference = courierTeamMonthBean.getTeamCancelTime() - System.currentTimeMillis();
        if (timeDifference > 0) {
            String [] dHMSStr = AppLogic.timeDiffDHMSStr(timeDifference);
            // Only the array length decides what is shown. Three parts show "0" days and the first
            // part as hours; four parts show the first two parts as days and hours. Any other
            // length falls back to "00" for both.
            if (dHMSStr.length == 3) {
                vh.teamDayTV.setText("0");
                vh.teamHourTV.setText(dHMSStr[0]);
            }else if (dHMSStr.length == 4) {
                vh.teamDayTV.setText(dHMSStr[0]);
                vh.teamHourTV.setText(dHMSStr[1]);
            }else {
                vh.teamDayTV.setText("00");
                vh.teamHourTV.setText("00");
            }
        }else {
            vh.teamDayTV.setText("00");
            vh.teamHourTV.setText("00");
        }
        return convertView;
    }

    private class ViewHolder{
        TextView teamNameTV ;
        TextView teamMemberTipTV;
        TextView joinTeamTV ;
        CircularImage teamLeaderHeaderIV ;
        TextView teamLeaderInfoTV ;
        TextView teamDayTV ;
        TextView teamHourTV ;
        TextView lookMemberTeamTV;
    }
}
