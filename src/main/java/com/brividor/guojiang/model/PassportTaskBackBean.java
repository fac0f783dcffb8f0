/*
 * Bundles a new-task count, one ServiceTaskBean to run and a list of ServiceTaskBean entries to
 * cancel.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PassportTaskBackBean implements Serializable {
    /**
     * newTaskCnt defaults to 0, while taskBean and cancelList stay null until set, and no getter
     * replaces null.
     */
    private int newTaskCnt;
    //要执行的任务参数
    private ServiceTaskBean taskBean;

    public int getNewTaskCnt() {
        return newTaskCnt;
    }

    public void setNewTaskCnt(int newTaskCnt) {
        this.newTaskCnt = newTaskCnt;
    }

    public ServiceTaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(ServiceTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    //取消的任务参数
    private ArrayList<ServiceTaskBean> cancelList;

    public ArrayList<ServiceTaskBean> getCancelList() {
        return cancelList;
    }

    public void setCancelList(ArrayList<ServiceTaskBean> cancelList) {
        this.cancelList = cancelList;
    }
}
