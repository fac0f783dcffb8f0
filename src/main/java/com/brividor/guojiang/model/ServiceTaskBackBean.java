/*
 * Holds one response for a courier's service task home screen: three task lists by kind, a single
 * transfer task, today's counters and amount, two work flags and three preformatted summary texts.
 * Every member is a plain field with a getter and setter, so nothing is computed here and no field
 * is kept in step with another.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceTaskBackBean implements Serializable {
    /**
     * The three lists start null and no getter substitutes an empty list, so callers must
     * null-check before iterating. Getters return the stored list itself, so changes made through
     * them alter this object.
     */
    private ArrayList<ServiceTaskBean> citySend;//同城递送 小件车
    private ArrayList<ServiceTaskBean> doors;//上门揽收
    private ArrayList<ServiceTaskBean> station;//驿站件
    private ServiceTaskBean transfer;//中转任务
    private int newTaskCnt;//新任务数量
    private boolean startWork;//是否开始工作
    /**
     * The types are mixed: this count is an int and defaults to 0, while today's money and
     * completed count are strings, so they stay null rather than zero when absent and must be
     * parsed before doing arithmetic.
     */
    private int todayIncompleteCnt;//今日未完成件数
    private String todayMoney;//今日金额
    private String todayOverCnt;//今日完成单数
    private boolean receiverOrder;
    /**
     * These three display texts start as zero placeholders such as 已完成0/0, so a bound screen shows
     * them until real values arrive. A setter replaces the whole string, and nothing here rebuilds
     * it from the counters.
     */
    private String takeTaskDesc = "￥0/0个地点";
    private String takeTaskProgressDesc = "已完成0/0";
    private String takeTaskCountDesc = "起始价￥0+￥0×0个地点";

    public ArrayList<ServiceTaskBean> getCitySend() {
        return citySend;
    }

    public void setCitySend(ArrayList<ServiceTaskBean> citySend) {
        this.citySend = citySend;
    }

    public ArrayList<ServiceTaskBean> getDoors() {
        return doors;
    }

    public void setDoors(ArrayList<ServiceTaskBean> doors) {
        this.doors = doors;
    }

    public ArrayList<ServiceTaskBean> getStation() {
        return station;
    }

    public void setStation(ArrayList<ServiceTaskBean> station) {
        this.station = station;
    }

    public ServiceTaskBean getTransfer() {
        return transfer;
    }

    public void setTransfer(ServiceTaskBean transfer) {
        this.transfer = transfer;
    }

    public int getNewTaskCnt() {
        return newTaskCnt;
    }

    public void setNewTaskCnt(int newTaskCnt) {
        this.newTaskCnt = newTaskCnt;
    }

    public boolean getStartWork() {
        return startWork;
    }

    public void setStartWork(boolean startWork) {
        this.startWork = startWork;
    }

    public int getTodayIncompleteCnt() {
        return todayIncompleteCnt;
    }

    public void setTodayIncompleteCnt(int todayIncompleteCnt) {
        this.todayIncompleteCnt = todayIncompleteCnt;
    }

    public String getTodayMoney() {
        return todayMoney;
    }

    public void setTodayMoney(String todayMoney) {
        this.todayMoney = todayMoney;
    }

    public String getTodayOverCnt() {
        return todayOverCnt;
    }

    public void setTodayOverCnt(String todayOverCnt) {
        this.todayOverCnt = todayOverCnt;
    }

    public boolean getReceiverOrder() {
        return receiverOrder;
    }

    public void setReceiverOrder(boolean receiverOrder) {
        this.receiverOrder = receiverOrder;
    }

    public String getTakeTaskDesc() {
        return takeTaskDesc;
    }

    public void setTakeTaskDesc(String takeTaskDesc) {
        this.takeTaskDesc = takeTaskDesc;
    }

    public String getTakeTaskProgressDesc() {
        return takeTaskProgressDesc;
    }

    public void setTakeTaskProgressDesc(String takeTaskProgressDesc) {
        this.takeTaskProgressDesc = takeTaskProgressDesc;
    }

    public String getTakeTaskCountDesc() {
        return takeTaskCountDesc;
    }

    public void setTakeTaskCountDesc(String takeTaskCountDesc) {
        this.takeTaskCountDesc = takeTaskCountDesc;
    }
}
