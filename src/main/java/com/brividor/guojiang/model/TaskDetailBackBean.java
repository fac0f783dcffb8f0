/*
 * Pairs one service task with the list of parcel details that belong to it. Both start null and
 * the getters return them unchanged, so callers check for null.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDetailBackBean implements Serializable {
    private ArrayList<NewParcelBean> details;

    private ServiceTaskBean task;

    public ArrayList<NewParcelBean> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<NewParcelBean> details) {
        this.details = details;
    }

    public ServiceTaskBean getTask() {
        return task;
    }

    public void setTask(ServiceTaskBean task) {
        this.task = task;
    }
}
