/*
 * Fills member rows on a team detail screen from CourierTaskDto items: avatar, nickname with an
 * honorific built from the name, join date, personal details and task totals. Each row reuses a
 * tagged ViewHolder, and the base adapter's getView is used instead whenever hasEmptyView()
 * reports true. No empty-state layout is registered in the constructor.
 */
package com.brividor.guojiang.team.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.CourierTeamDetailBackBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

/** 团队详情成员列表 */
public class CourierTeamDetailMonthAdapter extends BaseAdapterExt<CourierTeamDetailBackBean.CourierTaskDto> {

    public CourierTeamDetailMonthAdapter(ArrayList<CourierTeamDetailBackBean.CourierTaskDto> arrayList, Activity activity){
        super(arrayList, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }
        final ViewHolder vh;
        // A reused view whose tag is null is inflated afresh, since only views built here carry a
        // ViewHolder.
        if(convertView == null || convertView.getTag() == null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_courier_team_detail_month,parent,false);
            vh.courierHeadIV = (CircularImage)convertView.findViewById(R.id.courier_title_image);
            vh.teamLeaderNameTV = (TextView)convertView.findViewById(R.id.courier_name_tv);
            vh.joinTeamTimeTV = (TextView)convertView.findViewById(R.id.join_time_tv);
            vh.courierInfoTV = (TextView)convertView.findViewById(R.id.courier_message_tv);
            vh.orderQuantityTV = (TextView)convertView.findViewById(R.id.order_quantity_tv);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        final CourierTeamDetailBackBean.CourierTaskDto courierTeamMonthBean = getItem(position);

        // Passes the default head drawable to the loader together with the member's image path.
        GlideUtil.loadImage(context, courierTeamMonthBean.getImagePath(), R.drawable.setting_head_hover_default, vh.courierHeadIV);

        // With no name, the label ends in an empty pair of parentheses. Otherwise only the first
        // character of the name is kept before 师傅, so nickname "Ada" and name "Lin" give
        // "Ada（L师傅）". The check also keeps substring(0, 1) away from names the helper reports as
        // empty.
        if(Str.isEmpty(courierTeamMonthBean.getName())) {
            vh.teamLeaderNameTV.setText(courierTeamMonthBean.getNickName() + "（" + "）" );
        }else {
            vh.teamLeaderNameTV.setText(courierTeamMonthBean.getNickName() + "（" + courierTeamMonthBean.getName().substring(0, 1) + "师傅）");
        }
        // The audit time is formatted as a full timestamp, and only the text before the first
        // space is kept and shown as the join date.
        String [] joinTimeStr = DateUtils.getTimeYMDHMSFormat().format(courierTeamMonthBean.getAuditTime()).split(" ");
        vh.joinTeamTimeTV.setText(joinTimeStr[0] + " 加入");
        vh.courierInfoTV.setText(courierTeamMonthBean.getSex() + "，"
                +  courierTeamMonthBean.getProvinceName() + "人，"
                +  courierTeamMonthBean.getAge() + "岁"
                + "   " + courierTeamMonthBean.getScore() + "分");
        // Both the completed-order count and the income figure come from the task totals, and the
        // income label is filled from getTaskProfit.
        vh.orderQuantityTV.setText("累计完成" + courierTeamMonthBean.getTaskCount() + "单，本月总收入" + courierTeamMonthBean.getTaskProfit() +"元");
        return convertView;
    }

    private class ViewHolder{
        CircularImage courierHeadIV ;
        TextView teamLeaderNameTV;
        TextView joinTeamTimeTV ;
        TextView courierInfoTV ;
        TextView orderQuantityTV ;
    }
}
