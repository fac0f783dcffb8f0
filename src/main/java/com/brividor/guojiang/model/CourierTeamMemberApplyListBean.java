/*
 * Holds one join application as plain Serializable data: the application's own id, the teamId it
 * targets, the applicant's profile and figures, an introduce text, a createTime and a status code.
 * No method here checks or converts a value. Ints, doubles and the long read 0 when never set, and
 * strings read null.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * A courier's application to join a team.
 */
public class CourierTeamMemberApplyListBean implements Serializable {
	/**
	 * id and teamId are separate ints. An unset teamId reads 0 just like an unset id, so nothing
	 * here marks a value as missing.
	 */
	private int id;
	private int teamId;
	private String name;
	private String nickName;
	private String imagePath;
	private int age;
	private int sex;
	private String provinceName;
	private double score;
	private String introduce;
	private long createTime;
	private int taskCount;
	private double taskProfit;
	/**
	 * A plain int code. This class gives no meaning to any status value, and 0 is also what an
	 * unset status reads.
	 */
	private int status;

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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public double getTaskProfit() {
		return taskProfit;
	}

	public void setTaskProfit(double taskProfit) {
		this.taskProfit = taskProfit;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
