/*
 * Records one parcel transfer: its transfer number, the distributing courier's identity and
 * contact, the creation time, parcel and abnormal counts, the linked task, the arrival and
 * out-of-range amounts, and the parcel details. Fields are plain get/set pairs. The only logic is
 * a detail list created on first read and a shallow clone.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TransferTodayParcelBean implements Serializable,Cloneable {

    /**
     * Most numbers are boxed, so they start null. Unboxing a missing value, as in int n =
     * getParcelAbnormalCnt(), throws NullPointerException. createTime and parcelCnt are primitives
     * and start at 0 instead.
     */
    private Integer id;
    /**
     * 包裹转运单号
     */
    private String recordNo;
    /**
     * 分拨员姓名
     */
    private String courierName;
    /**
     * 分拨员昵称
     */
    private String courierNickName;
    /**
     * 分拨员电话
     */
    private String courierPhone;
    /**
     * 分拨员id
     */
    private Integer courierId;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 包裹数量
     */
    private int parcelCnt;
    /**
     * 包裹异常数量
     */
    private Integer parcelAbnormalCnt;
    /**
     * 关联的任务id,默认是0
     */
    private Integer taskId;
    /**
     * 到货金额
     */
    private Double arrivalMoney;
    /**
     * 超出承接范围金额
     */
    private Double outOfMoney;

    private Integer wareHouseId;
    private Integer tranCourierId;
    private String imagePath;
    private String courierCard;

    /**
     * 包裹详情
     */
    private ArrayList<NewParcelBean> parcelDtos;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierNickName() {
        return courierNickName;
    }

    public void setCourierNickName(String courierNickName) {
        this.courierNickName = courierNickName;
    }

    public String getCourierPhone() {
        return courierPhone;
    }

    public void setCourierPhone(String courierPhone) {
        this.courierPhone = courierPhone;
    }

    public Integer getCourierId() {
        return courierId;
    }

    public void setCourierId(Integer courierId) {
        this.courierId = courierId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getParcelCnt() {
        return parcelCnt;
    }

    public void setParcelCnt(int parcelCnt) {
        this.parcelCnt = parcelCnt;
    }

    public Integer getParcelAbnormalCnt() {
        return parcelAbnormalCnt;
    }

    public void setParcelAbnormalCnt(Integer parcelAbnormalCnt) {
        this.parcelAbnormalCnt = parcelAbnormalCnt;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public Double getArrivalMoney() {
        return arrivalMoney;
    }

    public void setArrivalMoney(Double arrivalMoney) {
        this.arrivalMoney = arrivalMoney;
    }

    public Double getOutOfMoney() {
        return outOfMoney;
    }

    public void setOutOfMoney(Double outOfMoney) {
        this.outOfMoney = outOfMoney;
    }

    public Integer getWareHouseId() {
        return wareHouseId;
    }

    public void setWareHouseId(Integer wareHouseId) {
        this.wareHouseId = wareHouseId;
    }

    public Integer getTranCourierId() {
        return tranCourierId;
    }

    public void setTranCourierId(Integer tranCourierId) {
        this.tranCourierId = tranCourierId;
    }

    /**
     * The first read while unset creates an empty list and stores it, so later calls return that
     * same list and items added through it stay with this object. A later setParcelDtos(null)
     * brings back this lazy creation.
     */
    public ArrayList<NewParcelBean> getParcelDtos() {
        if (parcelDtos == null) {
            parcelDtos = new ArrayList<>();
        }
        return parcelDtos;
    }

    public void setParcelDtos(ArrayList<NewParcelBean> parcelDtos) {
        this.parcelDtos = parcelDtos;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCourierCard() {
        return courierCard;
    }

    public void setCourierCard(String courierCard) {
        this.courierCard = courierCard;
    }

    /**
     * Object.clone copies every field as is, so the copy shares the parcel detail list with the
     * original, and adding or removing a parcel on one shows on the other. Strings and boxed
     * numbers cannot change, so sharing them has no visible effect. Implementing Cloneable lets
     * super.clone succeed instead of throwing, and this override makes clone public.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
