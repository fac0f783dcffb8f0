/*
 * Describes one courier's membership record in a team, together with the team's own profile and
 * delivery statistics for display. The first group of fields identifies the record, the team and
 * the courier, and holds the application status and audit time. The second group, marked for page
 * display, adds team text, invitation limits, store, team leader, totals, averages and the
 * courier's profile. It is a mutable Serializable holder with one getter and setter per field and
 * no logic, so totals and averages are stored as given and never derived from each other here.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * 团队 信息 bean
 */

public class CourierTeamMonthBean implements Serializable {

    /**
     * id identifies this record and is distinct from teamId and courierId.
     */
    private int id;             //ID

    /**
     * teamId and joinTeamId are separate fields, so setting one never changes the other.
     */
    private int teamId; //   团队(分组ID id

    private int courierId;      //   快递员ID

    /**
     * All time fields in this class are long values and stay 0 until set.
     */
    private long createTime;   //  创建时间

    /**
     * status tracks this courier's application, while teamStatus tracks the team itself. Both
     * default to 0, which is outside either listed range.
     */
    private int status;         //   1- 待审核 2-报名通过 3-报名拒绝

    private long auditTime;    //  审核时间 --

    /**
     * roleId has no documented values here and stays 0 until set.
     */
    private int roleId;

    /***********展示页面所需数据*****************/
    private String introduce;  //  自我介绍

    /**
     * The upper and lower invitation limits are stored independently, and nothing in this class
     * checks that the minimum does not exceed the maximum.
     */
    private int otherMaxCourierNum; //   可以邀请的别门店快递员数量上限

    private int otherMinCourierNum; //   可以邀请的别门店快递员数量下限

    /**
     * 0 means no change and is also the default, so a fresh object reads as unchanged until the
     * field is set to 1 or 2.
     */
    private int joinStatus; //   0-无变化 应用于加入团长通过或拒绝 1-同意 2-拒绝

    private String teamName;    //   团队名称

    private String teamSlogan;  //   团队口号

    private String teamIntroduce; //     团队介绍

    /**
     * The default 0 is neither of the two listed values, so a team status that was never set
     * cannot be read as normal or disbanded.
     */
    private int teamStatus;     //   1-正常 2-已解散 应用于 团队解散

    private String teamProvince;    //   团队所属省份

    private int storeId;        //   门店id

    /**
     * courierNum is stored as given rather than counted from anything in this object.
     */
    private int courierNum;     //   快递员个数

    private long formalTime;   //   转为正是团长的审核通过时间 --

    private long teamCreateTime;   //   团队创建时间 --

    private String auditInfo;       //   审核信息

    private int teamCourierId;  //   团长快递员id

    /**
     * Totals and averages are separate doubles, and no average is recomputed when a total changes.
     * For example, if profitTotal is changed from 300 to 400, profitAvg keeps whatever value was
     * last set.
     */
    private double distinceTotal;       //  总配送距离

    private double profitTotal;         //   总配送收入

    /**
     * Door and order counts are doubles even as totals, so callers showing them as whole numbers
     * must round or truncate.
     */
    private double doorCntTotal;        //   总配送户数

    private double orderCntTotal;       //   总配送单数

    private double distinceAvg;         //  平均配送距离

    private double profitAvg;           //   平均配送收入

    private double doorCntAvg;          //   平均配送户数

    /**
     * cityCntAvg has no matching total field in this class.
     */
    private double cityCntAvg;          //   平均配送城市数

    private double orderCntAvg;         //   平均配送单数

    /**
     * scoreAvg has no unit or range stated here.
     */
    private double scoreAvg;            //   平均快递员评分

    private String storeName;       //   门店名称

    /**
     * The profile strings stay null until set, and nothing here supplies a fallback, such as using
     * nickName when name is missing.
     */
    private String name;            //   快递员姓名

    private String nickName;        //    快递员昵称

    private String imagePath;      //    头像路径

    private String joinTeamName;    //   要加入的团队名称  --

    /**
     * The same field name in CourierTeamCenterHomeBean is labelled as a disbanding time, while
     * here it is labelled as an exit time.
     */
    private long teamCancelTime;   //退出时间  --

    /**
     * joinTeamId and joinTeamName are separate fields, so setting one never updates the other.
     */
    private int joinTeamId;     //   加入团队id

    /***********展示页面所需数据*****************/

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getCourierId() {
        return courierId;
    }

    public void setCourierId(int courierId) {
        this.courierId = courierId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getOtherMaxCourierNum() {
        return otherMaxCourierNum;
    }

    public void setOtherMaxCourierNum(int otherMaxCourierNum) {
        this.otherMaxCourierNum = otherMaxCourierNum;
    }

    public int getOtherMinCourierNum() {
        return otherMinCourierNum;
    }

    public void setOtherMinCourierNum(int otherMinCourierNum) {
        this.otherMinCourierNum = otherMinCourierNum;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamSlogan() {
        return teamSlogan;
    }

    public void setTeamSlogan(String teamSlogan) {
        this.teamSlogan = teamSlogan;
    }

    public String getTeamIntroduce() {
        return teamIntroduce;
    }

    public void setTeamIntroduce(String teamIntroduce) {
        this.teamIntroduce = teamIntroduce;
    }

    public int getTeamStatus() {
        return teamStatus;
    }

    public void setTeamStatus(int teamStatus) {
        this.teamStatus = teamStatus;
    }

    public String getTeamProvince() {
        return teamProvince;
    }

    public void setTeamProvince(String teamProvince) {
        this.teamProvince = teamProvince;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getCourierNum() {
        return courierNum;
    }

    public void setCourierNum(int courierNum) {
        this.courierNum = courierNum;
    }

    public long getFormalTime() {
        return formalTime;
    }

    public void setFormalTime(long formalTime) {
        this.formalTime = formalTime;
    }

    public long getTeamCreateTime() {
        return teamCreateTime;
    }

    public void setTeamCreateTime(long teamCreateTime) {
        this.teamCreateTime = teamCreateTime;
    }

    public String getAuditInfo() {
        return auditInfo;
    }

    public void setAuditInfo(String auditInfo) {
        this.auditInfo = auditInfo;
    }

    public int getTeamCourierId() {
        return teamCourierId;
    }

    public void setTeamCourierId(int teamCourierId) {
        this.teamCourierId = teamCourierId;
    }

    public double getDistinceTotal() {
        return distinceTotal;
    }

    public void setDistinceTotal(double distinceTotal) {
        this.distinceTotal = distinceTotal;
    }

    public double getProfitTotal() {
        return profitTotal;
    }

    public void setProfitTotal(double profitTotal) {
        this.profitTotal = profitTotal;
    }

    public double getDoorCntTotal() {
        return doorCntTotal;
    }

    public void setDoorCntTotal(double doorCntTotal) {
        this.doorCntTotal = doorCntTotal;
    }

    public double getOrderCntTotal() {
        return orderCntTotal;
    }

    public void setOrderCntTotal(double orderCntTotal) {
        this.orderCntTotal = orderCntTotal;
    }

    public double getDistinceAvg() {
        return distinceAvg;
    }

    public void setDistinceAvg(double distinceAvg) {
        this.distinceAvg = distinceAvg;
    }

    public double getProfitAvg() {
        return profitAvg;
    }

    public void setProfitAvg(double profitAvg) {
        this.profitAvg = profitAvg;
    }

    public double getDoorCntAvg() {
        return doorCntAvg;
    }

    public void setDoorCntAvg(double doorCntAvg) {
        this.doorCntAvg = doorCntAvg;
    }

    public double getCityCntAvg() {
        return cityCntAvg;
    }

    public void setCityCntAvg(double cityCntAvg) {
        this.cityCntAvg = cityCntAvg;
    }

    public double getOrderCntAvg() {
        return orderCntAvg;
    }

    public void setOrderCntAvg(double orderCntAvg) {
        this.orderCntAvg = orderCntAvg;
    }

    public double getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(double scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getJoinTeamName() {
        return joinTeamName;
    }

    public void setJoinTeamName(String joinTeamName) {
        this.joinTeamName = joinTeamName;
    }

    public long getTeamCancelTime() {
        return teamCancelTime;
    }

    public void setTeamCancelTime(long teamCancelTime) {
        this.teamCancelTime = teamCancelTime;
    }

    public int getJoinTeamId() {
        return joinTeamId;
    }

    /**
     * Like the other setters, this stores the value without validation, so an id of 0 is accepted
     * and cannot be told apart from an unset one.
     */
    public void setJoinTeamId(int joinTeamId) {
        this.joinTeamId = joinTeamId;
    }
}
