/*
 * Carries one parcel record as mutable properties: bag code, up to three bag images, check code,
 * category, several ids, weight, and courier and phone details. Each field is read and written
 * through a matching pair of accessors with no validation. Two fields differ: parcelStatus starts
 * at 1, and the real-name getter collapses its stored int code into a boolean. All fields are
 * plain strings, numbers and booleans, so the Serializable bean needs no custom serialization.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class NewParcelBean implements Serializable {
    private String bagCode;
    /**
     * There are three separate image slots rather than a list, and an unused slot stays null.
     */
    private String bagImg1;
    private String bagImg2;
    private String bagImg3;
    private String category;
    private String checkCode;
    private String comment;
    /**
     * detailId, orderId, parcelId and taskId are Strings, so numeric ids keep any leading zeros
     * and must be compared with equals, not ==.
     */
    private String detailId;
    private String orderId;
    private String parcelId;
    private String parcelImgUrl;
    private String password2;
    private String taskId;
    /**
     * A float carries only about seven significant decimal digits, so format the weight before
     * display rather than printing it raw.
     */
    private float weight;
    /**
     * rejectStatus defaults to false, and its getter follows the boolean is-prefix naming.
     */
    private boolean rejectStatus;
    /**
     * taskType is a raw int code, and this class gives its values no meaning.
     */
    private int taskType;
    private String taskNo;
    private String deleteParcelImage;
    /**
     * This createTime is a long, unlike the String createTime in PrintParcelBean, so a value can't
     * move between the two without conversion.
     */
    private long createTime;
    private String userPhone;
    private String courierName;
    private String courierNickName;
    /**
     * parcelStatus starts at 1, so a bean built with new and never given a status reports 1 rather
     * than 0.
     */
    private int parcelStatus = 1;
    private String backRemark;
    /**
     * The raw code is kept private and is only visible outside through isRealNameStatus.
     */
    private int realNameStatus;
    private String orderUserPhone;


    public String getBagCode() {
        return bagCode;
    }

    public void setBagCode(String bagCode) {
        this.bagCode = bagCode;
    }

    public String getBagImg1() {
        return bagImg1;
    }

    public void setBagImg1(String bagImg1) {
        this.bagImg1 = bagImg1;
    }

    public String getBagImg2() {
        return bagImg2;
    }

    public void setBagImg2(String bagImg2) {
        this.bagImg2 = bagImg2;
    }

    public String getBagImg3() {
        return bagImg3;
    }

    public void setBagImg3(String bagImg3) {
        this.bagImg3 = bagImg3;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getParcelId() {
        return parcelId;
    }

    public void setParcelId(String parcelId) {
        this.parcelId = parcelId;
    }

    public String getParcelImgUrl() {
        return parcelImgUrl;
    }

    public void setParcelImgUrl(String parcelImgUrl) {
        this.parcelImgUrl = parcelImgUrl;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public boolean isRejectStatus() {
        return rejectStatus;
    }

    public void setRejectStatus(boolean rejectStatus) {
        this.rejectStatus = rejectStatus;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getDeleteParcelImage() {
        return deleteParcelImage;
    }

    public void setDeleteParcelImage(String deleteParcelImage) {
        this.deleteParcelImage = deleteParcelImage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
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

    public int getParcelStatus() {
        return parcelStatus;
    }

    public void setParcelStatus(int parcelStatus) {
        this.parcelStatus = parcelStatus;
    }

    public String getBackRemark() {
        return backRemark;
    }

    public void setBackRemark(String backRemark) {
        this.backRemark = backRemark;
    }

    /**
     * Returns true only for codes 1 and 11; codes such as 0, 2 or 10 all give false. There is no
     * getter for the raw int, so callers can't tell those other codes apart.
     */
    public boolean isRealNameStatus() {
        return realNameStatus == 1 || realNameStatus == 11;
    }

    /**
     * Takes the raw int code while the getter returns a boolean, so the value set is not what is
     * read back.
     */
    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getOrderUserPhone() {
        return orderUserPhone;
    }

    public void setOrderUserPhone(String orderUserPhone) {
        this.orderUserPhone = orderUserPhone;
    }
}
