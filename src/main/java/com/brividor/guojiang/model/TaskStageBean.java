/*
 * Describes one step of a task's operation flow: its id, a next id, its name, its sort order, its
 * broad category and its city task type, each held as a plain field.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * 任务操作阶段
 *
 */
public class TaskStageBean implements Serializable {
	private boolean complete;// 是否当前步骤，子步骤完成后的当前员工所在分类步骤
	private int stepId;// 步骤ID，
	private int nextId;
	private String stepName;// 步骤名称
	private int stepOrder;// 步骤排序号
	/**
	 * Only the values 1 to 4 are described, and nothing here checks the range. An unset bean
	 * reports 0 for this field and for every other int field, which matches none of the listed
	 * categories.
	 */
	private int stepType;// 步骤大分类： 1是取任务，2是中转暂存点，3是送任务，4是提现
	private int taskType;// 任务同城类型

	public boolean getComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public int getStepId() {
		return stepId;
	}

	public void setStepId(int stepId) {
		this.stepId = stepId;
	}

	public int getNextId() {
		return nextId;
	}

	public void setNextId(int nextId) {
		this.nextId = nextId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public int getStepOrder() {
		return stepOrder;
	}

	public void setStepOrder(int stepOrder) {
		this.stepOrder = stepOrder;
	}

	public int getStepType() {
		return stepType;
	}

	public void setStepType(int stepType) {
		this.stepType = stepType;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

}
