/*
 * Feeds a list of courier service tasks, turning each ServiceTaskBean into one of three row
 * layouts: a normal pickup row for door, station and cabinet tasks, a warehouse-return row for
 * transfer tasks, and a same-city delivery row. getItemViewType picks the layout from the task
 * type, getView inflates or reuses the matching holder and fills it, and handlerDoorStationData
 * then decides which header band and separator lines a normal row shows. That last step depends on
 * state set by setItems: the counts of same-city and normal tasks and a summary bean for the
 * header. setItems must therefore run with counts that match the list before rows are drawn. The
 * header logic treats the list as all same-city tasks first, followed directly by the normal
 * tasks.
 */
package com.brividor.guojiang.newcabinet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.ServiceTaskBackBean;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.android.Log;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

/**
 * 接包柜任务列表数据适配器
 */
public class ServiceTaskAdapter extends BaseAdapterExt<ServiceTaskBean> {
    /**
     * Registers the empty-state layout with the base class; while the base reports an empty view,
     * the three overrides below hand the work to it instead of using the task layouts.
     */
    public ServiceTaskAdapter(ArrayList<ServiceTaskBean> data, Activity con) {
        super(data, con);
        setEmptyView(R.layout.service_task_layout_empty);
    }

    /**
     * Row-type ids returned by getItemViewType; they must stay within 0..2 because
     * getViewTypeCount reports 3 types.
     */
    private final int NORMAL_TYPE = 0, ASSOCIATE_TYPE = 1, SAME_CITY_TYPE = 2;
    /**
     * Counts of same-city and normal tasks supplied by setItems; they locate where the normal
     * block starts and ends in the list, and both stay 0 until setItems runs.
     */
    private int normalNum = 0, sameCityNum = 0;

    /**
     * Summary shown in the normal block's header; it stays null until setItems, and while it is
     * null the header texts are not filled.
     */
    private ServiceTaskBackBean serviceTaskBackBean = null;
    /**
     * Android requires every value from getItemViewType to be below this count, so 3 covers
     * NORMAL_TYPE, ASSOCIATE_TYPE and SAME_CITY_TYPE.
     */
    @Override
    public int getViewTypeCount() {
        if (hasEmptyView()) {
            return super.getViewTypeCount();
        } else {
            return 3;
        }
    }

    /**
     * Same-city and transfer tasks get their own layouts; every other task type falls back to
     * NORMAL_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            return super.getItemViewType(position);
        } else {
            ServiceTaskBean parcelBean = getItem(position);
            if (Const.CourierTaskStatus.sameCityTask == parcelBean.getTaskType()) {
                return SAME_CITY_TYPE;
            } else if (Const.CourierTaskStatus.transferTask == parcelBean.getTaskType()) {
                return ASSOCIATE_TYPE;
            } else {
                return NORMAL_TYPE;
            }
        }
    }

    /**
     * Only the holder matching this row's type is created or fetched and the other two stay null,
     * so each binding branch below touches only the holder for its own task type.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (hasEmptyView()) {
            return super.getView(position, view, parent);
        }
        NormalViewHolder normalViewHolder = null;
        AssociateViewHolder associateViewHolder = null;
        SameCityViewHolder sameCityViewHolder = null;
        int type = getItemViewType(position);
        switch (type) {
            case NORMAL_TYPE:
                // A recycled view is reused only if its tag is a NormalViewHolder; a view from
                // another layout is replaced by a freshly inflated one and its holder stored in
                // the tag.
                if (view == null || view.getTag() == null || !(view.getTag() instanceof NormalViewHolder)) {
                    normalViewHolder = new NormalViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.layout_service_normal_item, parent, false);
                    normalViewHolder.normalTopBackgroundView = view.findViewById(R.id.normal_top_bg_view);
                    normalViewHolder.normalTopView = view.findViewById(R.id.normal_top_ll);
                    normalViewHolder.moneyLocationDescTV = (TextView) view.findViewById(R.id.money_location_desc_tv);
                    normalViewHolder.finishTaskDescTV = (TextView) view.findViewById(R.id.finish_task_desc_tv);
                    normalViewHolder.priceDescTV = (TextView) view.findViewById(R.id.price_desc_tv);
                    normalViewHolder.topLineView = view.findViewById(R.id.top_line);
                    normalViewHolder.parcelTypeTV = (TextView) view.findViewById(R.id.parcel_type_tv);
                    normalViewHolder.parcelTaskDescTV = (TextView) view.findViewById(R.id.parcel_task_desc_tv);
                    normalViewHolder.taskStatusDescTV = (TextView) view.findViewById(R.id.task_status_desc_tv);
                    normalViewHolder.parcelStepDescTV = (TextView) view.findViewById(R.id.parcel_step_desc_tv);
                    normalViewHolder.bootomLineView = view.findViewById(R.id.bootom_line);
                    normalViewHolder.buildNameTV = (TextView) view.findViewById(R.id.build_name_tv);
                    normalViewHolder.addressTV = (TextView) view.findViewById(R.id.address_tv);
                    normalViewHolder.timeTV = (TextView) view.findViewById(R.id.time_tv);
                    normalViewHolder.parcelRemarkTV = (TextView) view.findViewById(R.id.parcel_remark_tv);
                    normalViewHolder.bottomDivierLineView = view.findViewById(R.id.divier_line);
                    view.setTag(normalViewHolder);
                } else {
                    normalViewHolder = (NormalViewHolder) view.getTag();
                }
                break;
            case ASSOCIATE_TYPE:
                if (view == null || view.getTag() == null || !(view.getTag() instanceof AssociateViewHolder)) {
                    associateViewHolder = new AssociateViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.layout_service_associate_item, parent, false);
                    associateViewHolder.topBackgroundView = view.findViewById(R.id.top_bg_view);
                    associateViewHolder.associateDescTV = (TextView) view.findViewById(R.id.associate_desc_tv);
                    associateViewHolder.associateTypeTV = (TextView) view.findViewById(R.id.associate_type_tv);
                    associateViewHolder.associateTaskDescTV = (TextView) view.findViewById(R.id.associate_task_desc_tv);
                    associateViewHolder.associateBuildNameTV = (TextView) view.findViewById(R.id.associate_build_name_tv);
                    associateViewHolder.associateAddressTV = (TextView) view.findViewById(R.id.associate_address_tv);
                    view.setTag(associateViewHolder);
                } else {
                    associateViewHolder = (AssociateViewHolder) view.getTag();
                }
                break;
            default:
                if (view == null || view.getTag() == null || !(view.getTag() instanceof SameCityViewHolder)) {
                    sameCityViewHolder = new SameCityViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.layout_service_same_city_item, parent, false);
                    sameCityViewHolder.sameCityDetailTV = (TextView) view.findViewById(R.id.same_city_detail_tv);
                    sameCityViewHolder.takeBuildNameTV = (TextView) view.findViewById(R.id.take_build_name_tv);
                    sameCityViewHolder.takeAddressTV = (TextView) view.findViewById(R.id.take_address_tv);
                    sameCityViewHolder.sameCityStatusDescTV = (TextView) view.findViewById(R.id.same_city_status_desc_tv);
                    sameCityViewHolder.sendBuildNameTV = (TextView) view.findViewById(R.id.send_build_name_tv);
                    sameCityViewHolder.sendAddressTV = (TextView) view.findViewById(R.id.send_address_tv);
                    sameCityViewHolder.sendSomethingDescTV = (TextView) view.findViewById(R.id.send_something_desc_tv);
                    sameCityViewHolder.sendTimeTV = (TextView) view.findViewById(R.id.send_time_tv);
                    sameCityViewHolder.sendRemarkTV = (TextView) view.findViewById(R.id.send_remark_tv);
                    sameCityViewHolder.distanceTV = (TextView) view.findViewById(R.id.samecity_distance_tv);
                    view.setTag(sameCityViewHolder);
                } else {
                    sameCityViewHolder = (SameCityViewHolder) view.getTag();
                }
                break;
        }
        // Binding follows the task type rather than the view type; a type routed to NORMAL_TYPE
        // that is not visit, station or cabinet gets a holder but no text here.
        ServiceTaskBean parcelBean = getItem(position);
        // Price and distance line shared by the three pickup kinds; for example a lucre of 5 and a
        // distance of 2500 give "￥5/" followed by 2500/1000.0 = 2.5 as formatted by
        // Str.formatDoubleData, then "km".
        if (Const.CourierTaskStatus.visitTask == parcelBean.getTaskType() || Const.CourierTaskStatus.stationTask == parcelBean.getTaskType() || Const.CourierTaskStatus.cabinetTask == parcelBean.getTaskType()) {
            normalViewHolder.parcelTaskDescTV.setText("￥" + parcelBean.getTaskLucre() + "/" + Str.formatDoubleData(parcelBean.getDistance()/1000.0) + "km");
            normalViewHolder.buildNameTV.setText(parcelBean.getBuildName());
            normalViewHolder.addressTV.setText(parcelBean.getAddress());
        }
        // Each pickup kind sets its own type label and step character; the remark falls back to
        // "无" when empty, so a recycled row never keeps an earlier task's remark.
        if (Const.CourierTaskStatus.visitTask == parcelBean.getTaskType()) {
            normalViewHolder.parcelTypeTV.setText("上门");
            normalViewHolder.parcelStepDescTV.setText("取");
            normalViewHolder.timeTV.setText(taskTimeStr(parcelBean));
            if (StringUtils.isEmpty(parcelBean.getRemark())) {
                normalViewHolder.parcelRemarkTV.setText("备注：无");
            } else {
                normalViewHolder.parcelRemarkTV.setText("备注：" + parcelBean.getRemark());
            }
            setTaskStatusStr(normalViewHolder.taskStatusDescTV, parcelBean);
        } else if (Const.CourierTaskStatus.stationTask == parcelBean.getTaskType()) {
            normalViewHolder.parcelTypeTV.setText("驿站");
            normalViewHolder.parcelStepDescTV.setText("揽");
            normalViewHolder.timeTV.setText(taskTimeStr(parcelBean));
            if (StringUtils.isEmpty(parcelBean.getRemark())) {
                normalViewHolder.parcelRemarkTV.setText("备注：无");
            } else {
                normalViewHolder.parcelRemarkTV.setText("备注：" + parcelBean.getRemark());
            }
            setTaskStatusStr(normalViewHolder.taskStatusDescTV, parcelBean);
        } else if (Const.CourierTaskStatus.cabinetTask == parcelBean.getTaskType()) {
            normalViewHolder.parcelTypeTV.setText("快递柜");
            normalViewHolder.parcelStepDescTV.setText("取");
            normalViewHolder.timeTV.setText(taskTimeStr(parcelBean));
            if (StringUtils.isEmpty(parcelBean.getRemark())) {
                normalViewHolder.parcelRemarkTV.setText("备注：无");
            } else {
                normalViewHolder.parcelRemarkTV.setText("备注：" + parcelBean.getRemark());
            }
            setTaskStatusStr(normalViewHolder.taskStatusDescTV, parcelBean);
        } else if (Const.CourierTaskStatus.transferTask == parcelBean.getTaskType()) {
            // The top band is shown again on every bind because a recycled row may have had it
            // hidden by the check at the end of getView.
            associateViewHolder.associateTypeTV.setText("回仓");
            associateViewHolder.topBackgroundView.setVisibility(View.VISIBLE);
            // Transfer rows show a parcel count instead of a price, e.g. 3 bags and a distance of
            // 1200 give "3个包裹/" followed by 1.2 formatted, then "km".
            associateViewHolder.associateDescTV.setText(parcelBean.getBagCount() + "个包裹" + "/" + Str.formatDoubleData(parcelBean.getDistance()/1000.0) + "km");
            associateViewHolder.associateBuildNameTV.setText(parcelBean.getWareHouseName());
            associateViewHolder.associateAddressTV.setText(parcelBean.getAddress());
        } else if (Const.CourierTaskStatus.sameCityTask == parcelBean.getTaskType()) {
            // The header line joins lucre, weight in 公斤 and getDistance in km, while distanceTV
            // shows getDistance1 on its own; both distances are divided by 1000.0 before
            // formatting.
            sameCityViewHolder.sameCityDetailTV.setText("￥" + parcelBean.getTaskLucre() + "/" +
                                parcelBean.getWeight() + "公斤" + "/" + Str.formatDoubleData(parcelBean.getDistance()/1000.0) + "km");
            sameCityViewHolder.takeBuildNameTV.setText(parcelBean.getBuildName());
            sameCityViewHolder.takeAddressTV.setText(parcelBean.getAddress());
            sameCityViewHolder.sendBuildNameTV.setText(parcelBean.getGiveBuildName());
            sameCityViewHolder.sendAddressTV.setText(parcelBean.getGiveAddress());
            sameCityViewHolder.sendSomethingDescTV.setText("物品类型：" + parcelBean.getCategory());
            sameCityViewHolder.sameCityStatusDescTV.setText(parcelBean.getTaskStatusMessage());
            sameCityViewHolder.distanceTV.setText(Str.formatDoubleData(parcelBean.getDistance1()/1000.0) + "km");
            if (StringUtils.isEmpty(parcelBean.getRemark())) {
                sameCityViewHolder.sendRemarkTV.setText("备注：无");
            } else {
                sameCityViewHolder.sendRemarkTV.setText("备注：" + parcelBean.getRemark());
            }

            sameCityViewHolder.sendTimeTV.setText(taskTimeStr(parcelBean));
        }

        // Both branches make the same call; handlerDoorStationData acts only for NORMAL_TYPE, so
        // the null normal holder passed for the other row types is never used.
        if (sameCityNum == 0) {
            handlerDoorStationData(type, normalViewHolder, position, sameCityNum);
        } else {
            handlerDoorStationData(type, normalViewHolder, position, sameCityNum);
        }

        // A transfer row hides its top band only when the list holds no normal and no same-city
        // tasks; otherwise the band made visible above stays.
        if (normalNum == 0 && sameCityNum == 0 && type == ASSOCIATE_TYPE ) {
            associateViewHolder.topBackgroundView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Sets the header band and separator lines of a normal row from its place in the normal block,
     * which starts at index sameCityNum and holds normalNum rows. With sameCityNum 2 and normalNum
     * 3, position 2 shows the header and top background and hides the top line, position 4 hides
     * the bottom lines, and position 3 shows both lines with no header.
     */
    private void handlerDoorStationData(int type, NormalViewHolder normalViewHolder, int position, int sameCityNum) {
        if (type == NORMAL_TYPE) {
            // The top background appears only when same-city rows exist and the position is at or
            // before index sameCityNum, which for a normal row means the first row of the block.
            if (sameCityNum == 0 || position >= sameCityNum + 1) {
                normalViewHolder.normalTopBackgroundView.setVisibility(View.GONE);
            } else {
                normalViewHolder.normalTopBackgroundView.setVisibility(View.VISIBLE);
            }

            // Every visibility is first set to the middle-row look and then the first and last
            // rows of the block are adjusted; the reset matters because views are recycled between
            // positions.
            if (normalNum > 1) {
                normalViewHolder.topLineView.setVisibility(View.VISIBLE);
                normalViewHolder.normalTopView.setVisibility(View.GONE);
                normalViewHolder.bootomLineView.setVisibility(View.VISIBLE);
                normalViewHolder.bottomDivierLineView.setVisibility(View.VISIBLE);
                if (position == sameCityNum) {
                    normalViewHolder.topLineView.setVisibility(View.INVISIBLE);
                    normalViewHolder.normalTopView.setVisibility(View.VISIBLE);
                } else if (position == sameCityNum+ normalNum - 1) {
                    normalViewHolder.bootomLineView.setVisibility(View.INVISIBLE);
                    normalViewHolder.bottomDivierLineView.setVisibility(View.INVISIBLE);
                }
            } else if (normalNum == 1) {
                // A lone normal task shows the header and no separators. When normalNum is 0 none
                // of these visibilities are set here, so the row keeps those from its last use.
                normalViewHolder.normalTopView.setVisibility(View.VISIBLE);
                normalViewHolder.topLineView.setVisibility(View.INVISIBLE);
                normalViewHolder.bootomLineView.setVisibility(View.INVISIBLE);
                normalViewHolder.bottomDivierLineView.setVisibility(View.INVISIBLE);
            }
            // Header texts are filled only when the header is showing and a summary exists; an
            // empty progress description leaves finishTaskDescTV with whatever text it already
            // had.
            if (normalViewHolder.normalTopView.getVisibility() == View.VISIBLE && null != serviceTaskBackBean) {
                normalViewHolder.moneyLocationDescTV.setText(serviceTaskBackBean.getTakeTaskDesc());
                if (!StringUtils.isEmpty(serviceTaskBackBean.getTakeTaskProgressDesc())) {
                    normalViewHolder.finishTaskDescTV.setText("（" + serviceTaskBackBean.getTakeTaskProgressDesc() + "）");
                }
                normalViewHolder.priceDescTV.setText(serviceTaskBackBean.getTakeTaskCountDesc());
            }
        }
    }

    /**
     * Views of layout_service_normal_item, cached in the row's tag so a reused row skips the
     * findViewById lookups.
     */
    private class NormalViewHolder {
        View normalTopBackgroundView;
        View normalTopView;
        TextView moneyLocationDescTV;
        TextView finishTaskDescTV;
        TextView priceDescTV;
        View topLineView;
        TextView parcelTypeTV;
        TextView parcelTaskDescTV;
        TextView taskStatusDescTV;
        TextView parcelStepDescTV;
        View bootomLineView;
        TextView buildNameTV;
        TextView addressTV;
        TextView timeTV;
        TextView parcelRemarkTV;

        View bottomDivierLineView;
    }

    /**
     * 关联包裹样式
     */
    private class AssociateViewHolder {
        /**
         * Shown for every transfer row, then hidden at the end of getView when the list has no
         * normal or same-city tasks.
         */
        View topBackgroundView;
        TextView associateDescTV;
        TextView associateTypeTV;
        TextView associateTaskDescTV;
        TextView associateBuildNameTV;
        TextView associateAddressTV;
    }

    /**
     * Views of layout_service_same_city_item, with pickup (take) and delivery (send) fields.
     */
    private class SameCityViewHolder {
        TextView sameCityDetailTV;
        TextView takeBuildNameTV;
        TextView takeAddressTV;
        TextView sameCityStatusDescTV;
        TextView sendBuildNameTV;
        TextView sendAddressTV;
        TextView sendSomethingDescTV;
        TextView sendTimeTV;
        TextView sendRemarkTV;
        TextView distanceTV;
    }

    /**
     * Builds the remaining-time text from getOverTime, which is compared with
     * System.currentTimeMillis as an epoch-millisecond deadline. A past deadline gives "已超时";
     * otherwise the remaining milliseconds go to AppLogic.timeDiffStr, and the length of the array
     * it returns picks the format: three parts read as hours then minutes, two parts as minutes
     * only, and fewer than two give "00小时00分".
     */
    private String taskTimeStr(ServiceTaskBean bean) {
        long leaveTime = bean.getOverTime();
        Log.d("11111", System.currentTimeMillis());
        if (System.currentTimeMillis() > leaveTime) {
            return "已超时";
        }

        String[] leavePeriod = AppLogic.timeDiffStr(leaveTime - System.currentTimeMillis());
        String timeCost = "";
        if (leavePeriod.length == 0) {
            timeCost = "00小时00分";
        } else if (leavePeriod.length == 1) {
            timeCost = "00小时00分";
        } else if (leavePeriod.length == 2) {
            timeCost = "00小时" + leavePeriod[0] + "分";
        } else if (leavePeriod.length == 3) {
            timeCost = leavePeriod[0] + "小时" + leavePeriod[1] + "分";
        }
        return "包裹送达剩余时间" + timeCost;
    }

    /**
     * Maps the doing-status to a label; any status other than doing, finished or cancelled shows
     * "未完成".
     */
    private void setTaskStatusStr(TextView textView, ServiceTaskBean bean) {
        if (Const.CourierTaskDoingStatus.TaskDoing == bean.getStatus()) {
            textView.setText("进行中");
        } else if (Const.CourierTaskDoingStatus.TaskFinished == bean.getStatus()) {
            textView.setText("已完成");
        } else if (Const.CourierTaskDoingStatus.TaskCancel == bean.getStatus()) {
            textView.setText("已取消");
        } else {
            textView.setText("未完成");
        }
    }

    /**
     * Stores the counts and summary read by getView before swapping the list, so they must
     * describe the new data. A null list becomes empty, and when the base's MAX_SIZE is non-zero a
     * longer list is cut to its first MAX_SIZE items in a new ArrayList. With refresh false the
     * list is replaced without notifyDataSetChanged, so the caller must trigger the redraw.
     */
    public void setItems(ArrayList<ServiceTaskBean> data, int sameCityNum, int normalNum, ServiceTaskBackBean serviceTaskBackBean, boolean refresh) {
        this.sameCityNum = sameCityNum;
        this.normalNum = normalNum;
        this.serviceTaskBackBean = serviceTaskBackBean;
        if (data == null) {
            data = new ArrayList<ServiceTaskBean>();
        }
        items = data;
        if (MAX_SIZE != 0 && items.size() > MAX_SIZE) {
            items = new ArrayList<ServiceTaskBean>(items.subList(0, MAX_SIZE));
        }
        if(refresh) {
            notifyDataSetChanged();
        }
    }
}
