/*
 * Describes one parcel. It holds its status, storage code, receiver, express company and number,
 * size, take type, check code, times, charge, overdue days and exception details, plus the ids and
 * names of the users tied to it. Three predicates turn the numeric status into checks for 1, 2 and
 * 3. The remaining members are plain getters and setters with no checks.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class ParcelBean implements Serializable {

    // 待入库。
    public boolean isInput() {
        return status == 1;
    }

    // 已领取
    public boolean isTaked() {
        return status == 2;
    }

    // 其他
    public boolean isOthers() {
        return status == 3;
    }

    /**
     * With a fixed id, Java serialization checks this value instead of one computed from the class
     * shape. Serialized parcels therefore stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 6916266902925086562L;

    /**
     * Read by the predicates above; nothing limits it to the values 1 to 3.
     */
    private int status;
    private String storageCode;
    private String hjName;

    private String receiverName;
    private String receiverPhone;

    private String expressCompanyName;
    private String remark;
    private String createTime;
    private String expressNumber;
    private int size;
    private int takeType;

    private String checkCode;

    private String takeTime;

    private String exceptionDesc;

    private int isConcernWx;

    /**
     * The id is a string here, unlike the int ids in the other beans.
     */
    private String id;

    /**
     * Stored as a double; rounding and display formatting are left to callers.
     */
    private double takePrice;

    private int overDays;

    private int exceptionType;

    /**
     * User ids and names are separate fields, and setting one does not fill in the other.
     */
    private String ckTime;

    private String ckUserId;

    private String exceptionUserId;

    private String takeUserId;

    private String rkUserName;

    private String ckUserName;

    private String exceptionUserName;


    public String getStorageCode() {
        return storageCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }


    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    /**
     * Stores any int unchecked; a value outside 1 to 3 makes all three predicates false.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStorageCode(String storageCode) {
        this.storageCode = storageCode;
    }

    public String getHjName() {
        return hjName;
    }

    public void setHjName(String hjName) {
        this.hjName = hjName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTakeType() {
        return takeType;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }

    /**
     * An int, not a boolean, returned exactly as received.
     */
    public int getIsConcernWx() {
        return isConcernWx;
    }

    public void setIsConcernWx(int isConcernWx) {
        this.isConcernWx = isConcernWx;
    }

    public double getTakePrice() {
        return takePrice;
    }

    public void setTakePrice(double takePrice) {
        this.takePrice = takePrice;
    }

    public int getOverDays() {
        return overDays;
    }

    public void setOverDays(int overDays) {
        this.overDays = overDays;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getCkTime() {
        return ckTime;
    }

    public void setCkTime(String ckTime) {
        this.ckTime = ckTime;
    }

    public String getCkUserId() {
        return ckUserId;
    }

    public void setCkUserId(String ckUserId) {
        this.ckUserId = ckUserId;
    }

    public String getExceptionUserId() {
        return exceptionUserId;
    }

    public void setExceptionUserId(String exceptionUserId) {
        this.exceptionUserId = exceptionUserId;
    }

    public String getTakeUserId() {
        return takeUserId;
    }

    public void setTakeUserId(String takeUserId) {
        this.takeUserId = takeUserId;
    }

    public String getRkUserName() {
        return rkUserName;
    }

    public void setRkUserName(String rkUserName) {
        this.rkUserName = rkUserName;
    }

    public String getCkUserName() {
        return ckUserName;
    }

    public void setCkUserName(String ckUserName) {
        this.ckUserName = ckUserName;
    }

    public String getExceptionUserName() {
        return exceptionUserName;
    }

    public void setExceptionUserName(String exceptionUserName) {
        this.exceptionUserName = exceptionUserName;
    }
}
