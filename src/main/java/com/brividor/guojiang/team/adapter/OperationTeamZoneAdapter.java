/*
 * Renders a ranked list of courier teams, one row per CourierTeamMonthBean, with team name, orders
 * helped, remaining places, leader avatar and label, rank and a join button. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, then binds the item at that position.
 * Tapping the avatar or the look label opens a team details dialog. Tapping join shows a toast or
 * dialog chosen from remaining places and join status, and casts the context to
 * TeamCenterZoneListActivity, so the adapter must be built with that activity.
 */
package com.brividor.guojiang.team.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.CourierTeamMonthBean;
import com.brividor.guojiang.team.TeamCenterZoneListActivity;
import com.obsavio.station.R;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

public class OperationTeamZoneAdapter extends BaseAdapterExt<CourierTeamMonthBean> {

    public OperationTeamZoneAdapter(ArrayList<CourierTeamMonthBean> itemList, Activity context) {
        super(itemList, context);
        // Registering an empty layout lets getView hand back the base adapter's placeholder when
        // the list has no items.
        setEmptyView(R.layout.courier_team_center_list_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the empty state the base class supplies the view and no item is read, so getItem is
        // never called on an empty list.
        if (hasEmptyView())
            return super.getView(position, convertView, parent);

        ViewHolder holder;
        View view;
        // A recycled view without a tag cannot supply a holder, so it is treated like a missing
        // view and a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_courier_team_zone_list, parent, false);
            holder.teamNameTV = (TextView) view.findViewById(R.id.team_name_tv);
            holder.teamAchievementTV = (TextView) view.findViewById(R.id.team_achievement_tv);
            holder.teamMemberNumTV = (TextView) view.findViewById(R.id.team_num_tv);
            holder.joinTeamTV = (TextView) view.findViewById(R.id.join_team_tv);
            holder.teamLeaderIV = (CircularImage) view.findViewById(R.id.team_leader_iv);
            holder.teamLeaderInfoTV = (TextView) view.findViewById(R.id.team_leader_info_tv);
            holder.teamRankTV = (TextView) view.findViewById(R.id.team_rank_tv);
            holder.lookTeamTV = (TextView) view.findViewById(R.id.look_team_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final CourierTeamMonthBean item = getItem(position);
        holder.teamNameTV.setText(item.getTeamName());
        holder.teamAchievementTV.setText("累计帮助" + item.getOrderCntTotal() + "个用户完成配送");
        // A team with no places left or join status 2 gets the grey button background. Example: 0
        // places shows "战队已满员" and "已满员"; 3 places with status 2 shows "再有3人满员" and "加入" on grey;
        // 3 places with any other status shows the same text on the other drawable.
        if (item.getOtherMaxCourierNum() == 0 || item.getJoinStatus() == 2){
            holder.joinTeamTV.setBackgroundResource(R.drawable.app_courier_c7c7c7_3_bg);
            if (item.getOtherMaxCourierNum() == 0){
                holder.teamMemberNumTV.setText("战队已满员");
                holder.joinTeamTV.setText("已满员");
            }else{
                holder.teamMemberNumTV.setText("再有" + item.getOtherMaxCourierNum() + "人满员");
                holder.joinTeamTV.setText("加入");
            }
        }else{
            holder.teamMemberNumTV.setText("再有" + item.getOtherMaxCourierNum() + "人满员");
            holder.joinTeamTV.setBackgroundResource(R.drawable.same_city_complete_the_task_6783d8_bg);
            holder.joinTeamTV.setText("加入");
        }
        // Listeners are set again on every bind, so a recycled row always acts on the item
        // captured as final here rather than on the row's earlier item.
        holder.lookTeamTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMgr.courierTeamDetailsDialog(context, item.getImagePath(), item.getNickName(),item.getName(), item.getTeamSlogan(), item.getTeamIntroduce());
            }
        });
        // The default head drawable is passed to GlideUtil for the avatar, so rows without an
        // image path still show a picture.
        GlideUtil.loadImage(context, item.getImagePath(), R.drawable.setting_head_hover_default, holder.teamLeaderIV);
        holder.teamLeaderIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMgr.courierTeamDetailsDialog(context, item.getImagePath(), item.getNickName(),item.getName(), item.getTeamSlogan(), item.getTeamIntroduce());
            }
        });

        // The leader label is the nickname plus, in full-width parentheses, the first character of
        // the name followed by "师傅". A name starting with X gives "nick（X师傅）", and an empty name
        // gives "nick（）".
        if (Str.isEmpty(item.getName())) {
            holder.teamLeaderInfoTV.setText(item.getNickName() + "（）");
        } else {
            holder.teamLeaderInfoTV.setText(item.getNickName() + "（" + item.getName().substring(0,1) + "师傅）");
        }
        // Rank comes from list order, not from the item: position 0 shows "1", position 4 shows
        // "5".
        holder.teamRankTV.setText(position + 1 + "");
        // With no places left the tap does nothing. With status 1 it shows a toast if the team
        // already joined is this team, otherwise the duplicate-claim dialog with that team's name
        // and this team's id. With status 3 it opens the two-month dialog. Any other status does
        // nothing.
        holder.joinTeamTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getOtherMaxCourierNum() > 0){
                    if (item.getJoinStatus() == 1){
                        if (item.getJoinTeamId() == item.getTeamId()){
                            ((TeamCenterZoneListActivity)context).showToast("您已经提交过加入申请了哦！");
                        }else{
                            DialogMgr.courierDuplicateClaimDialog((TeamCenterZoneListActivity)context, item.getJoinTeamName(), item.getTeamId());
                        }
                    }else if (item.getJoinStatus() == 3){
                        DialogMgr.courierNoExitForTwoMonthsDialog((TeamCenterZoneListActivity)context, item.getTeamId());
                    }
                }

            }});
        return view;
    }

    /**
     * Holds the eight row views found once at inflation, so later binds skip findViewById.
     */
    private class ViewHolder {
        TextView teamNameTV;
        TextView teamAchievementTV;
        TextView teamMemberNumTV;
        TextView joinTeamTV;
        CircularImage teamLeaderIV;
        TextView teamLeaderInfoTV;
        TextView teamRankTV;
        TextView lookTeamTV;
    }
}
