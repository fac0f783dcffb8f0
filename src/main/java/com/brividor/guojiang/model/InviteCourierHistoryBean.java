/*
 * Holds an invitation reward summary made of four int totals plus a list of per-invitation
 * RewordListBean records, with field names matching the JSON keys in the sample block below. Apart
 * from the list getter, every accessor reads or writes its field unchanged. The list getter
 * returns an empty list when none was set, so callers can loop without a null check. Both classes
 * are Serializable, so a bean can go through Java serialization as long as each list element and
 * each Object field value is serializable too.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InviteCourierHistoryBean implements Serializable {
    /**
     * "faildCnt": 0,
     * "rewordList": [
     * {"courierId": 82,
     * "createTime": 1581918173660,
     * "firstOrderTime": null,
     * "id": 6,
     * "invitationCourierId": 92,
     * "invitationUserId": 92,
     * "phone": "",
     * "rewardParcelCnt": 0,
     * "rewardStatus": 0,
     * "rewardTime": null,
     * "rewardType": 0,
     * "rewardVal": 0}
     * ],
     * "succCnt": 0,
     * "totalCnt": 0,
     * "totalMoney": 0
     */

    private int totalCnt;
    /**
     * The counts are plain ints that default to 0 when never set, matching the zeros in the
     * sample, and nothing checks that succCnt plus faildCnt equals totalCnt.
     */
    private int faildCnt;
    private int succCnt;
    /**
     * totalMoney is an int, so a fractional amount such as 12.5 must be rounded before it is set.
     */
    private int totalMoney;
    private ArrayList<RewordListBean> rewordList;

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getFaildCnt() {
        return faildCnt;
    }

    public void setFaildCnt(int faildCnt) {
        this.faildCnt = faildCnt;
    }

    public int getSuccCnt() {
        return succCnt;
    }

    public void setSuccCnt(int succCnt) {
        this.succCnt = succCnt;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * When no list was set, each call builds a new empty ArrayList that is not stored, so adding
     * to it has no effect on the bean. When a list was set, that same instance is returned, and
     * changes made to it do show.
     */
    public ArrayList<RewordListBean> getRewordList() {
        return rewordList == null ? new ArrayList<>() : rewordList;
    }

    public void setRewordList(ArrayList<RewordListBean> rewordList) {
        this.rewordList = rewordList;
    }

    /**
     * Holds one reward entry; being static, it can be created without an outer bean instance.
     */
    public static class RewordListBean implements Serializable {
        /**
         * courierId : 82
         * createTime : 1581918173660
         * firstOrderTime : null
         * id : 6
         * invitationCourierId : 92
         * invitationUserId : 92
         * phone :
         * rewardParcelCnt : 0
         * rewardStatus : 0
         * rewardTime : null
         * rewardType : 0
         * rewardVal : 0
         */

        private int courierId;
        /**
         * createTime is long because sample values such as 1581918173660 exceed the int maximum of
         * 2147483647.
         */
        private long createTime;
        /**
         * Typed Object because the sample only shows null, so callers must check the runtime type
         * before casting; a non-serializable value here makes serializing the bean fail.
         */
        private Object firstOrderTime;
        private int id;
        private int invitationCourierId;
        private int invitationUserId;
        /**
         * phone can be an empty string, as in the sample, as well as null, so display code should
         * check both.
         */
        private String phone;
        private int rewardParcelCnt;
        /**
         * The reward codes and amounts are raw ints with no range checks and are stored as
         * received.
         */
        private int rewardStatus;
        private Object rewardTime;
        private int rewardType;
        private int rewardVal;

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

        public Object getFirstOrderTime() {
            return firstOrderTime;
        }

        public void setFirstOrderTime(Object firstOrderTime) {
            this.firstOrderTime = firstOrderTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getInvitationCourierId() {
            return invitationCourierId;
        }

        public void setInvitationCourierId(int invitationCourierId) {
            this.invitationCourierId = invitationCourierId;
        }

        public int getInvitationUserId() {
            return invitationUserId;
        }

        public void setInvitationUserId(int invitationUserId) {
            this.invitationUserId = invitationUserId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getRewardParcelCnt() {
            return rewardParcelCnt;
        }

        public void setRewardParcelCnt(int rewardParcelCnt) {
            this.rewardParcelCnt = rewardParcelCnt;
        }

        public int getRewardStatus() {
            return rewardStatus;
        }

        public void setRewardStatus(int rewardStatus) {
            this.rewardStatus = rewardStatus;
        }

        public Object getRewardTime() {
            return rewardTime;
        }

        public void setRewardTime(Object rewardTime) {
            this.rewardTime = rewardTime;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public int getRewardVal() {
            return rewardVal;
        }

        public void setRewardVal(int rewardVal) {
            this.rewardVal = rewardVal;
        }
    }
}
