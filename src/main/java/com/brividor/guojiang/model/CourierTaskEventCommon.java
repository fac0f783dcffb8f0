/*
 * Wraps one PassportTaskBackBean given at construction, which can later be read back or replaced
 * through the getter and setter.
 */
package com.brividor.guojiang.model;

public class CourierTaskEventCommon {

    private PassportTaskBackBean backBean;

    public CourierTaskEventCommon(PassportTaskBackBean passportTaskBackBean) {
        this.backBean = passportTaskBackBean;
    }

    public PassportTaskBackBean getBackBean() {
        return backBean;
    }

    public void setBackBean(PassportTaskBackBean backBean) {
        this.backBean = backBean;
    }
}
