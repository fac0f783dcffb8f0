/*
 * Carries one team's detail as plain Serializable data: team-level fields, three figure-and-rank
 * pairs, three flags and a list of CourierTaskDto entries holding each member's own figures.
 * Nothing here computes anything; every getter returns what was set, and primitives read 0 or
 * false when unset. The nested class is also Serializable, which the list needs for the outer bean
 * to serialize.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A team's detail: the team, its leader and its members' month figures (courierList).
 */
public class CourierTeamDetailBackBean implements Serializable {
	private String teamName;
	private String name;
	private String nickName;
	private String imagePath;
	private int teamStatus;
	/**
	 * Both times are primitive longs, and nothing here converts their units. An unset value reads
	 * 0 and cannot be told apart from an explicit 0.
	 */
	private long teamCreateTime;
	private long teamCancelTime;
	/**
	 * Each figure is followed by an int field whose name ends in Top: taskCount/taskCountTop,
	 * taskDistince/taskDistinceTop and taskProfit/taskProfitTop. Nothing here keeps a figure
	 * consistent with its partner.
	 */
	private int taskCount;
	private int taskCountTop;
	/**
	 * The field and both accessors are spelled taskDistince, so any code or mapping that refers to
	 * this value by name must use that spelling.
	 */
	private double taskDistince;
	private int taskDistinceTop;
	private double taskProfit;
	private int taskProfitTop;
	/**
	 * Three independent flags, each false when never set. No method here derives one from another
	 * or from teamStatus.
	 */
	private boolean checkFlag;
	private boolean memberFlag;
	private boolean teamLeader;
	private ArrayList<CourierTaskDto> courierList;

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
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

	public int getTeamStatus() {
		return teamStatus;
	}

	public void setTeamStatus(int teamStatus) {
		this.teamStatus = teamStatus;
	}

	public long getTeamCreateTime() {
		return teamCreateTime;
	}

	public void setTeamCreateTime(long teamCreateTime) {
		this.teamCreateTime = teamCreateTime;
	}

	public long getTeamCancelTime() {
		return teamCancelTime;
	}

	public void setTeamCancelTime(long teamCancelTime) {
		this.teamCancelTime = teamCancelTime;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public int getTaskCountTop() {
		return taskCountTop;
	}

	public void setTaskCountTop(int taskCountTop) {
		this.taskCountTop = taskCountTop;
	}

	public double getTaskDistince() {
		return taskDistince;
	}

	public void setTaskDistince(double taskDistince) {
		this.taskDistince = taskDistince;
	}

	public int getTaskDistinceTop() {
		return taskDistinceTop;
	}

	public void setTaskDistinceTop(int taskDistinceTop) {
		this.taskDistinceTop = taskDistinceTop;
	}

	public double getTaskProfit() {
		return taskProfit;
	}

	public void setTaskProfit(double taskProfit) {
		this.taskProfit = taskProfit;
	}

	public int getTaskProfitTop() {
		return taskProfitTop;
	}

	public void setTaskProfitTop(int taskProfitTop) {
		this.taskProfitTop = taskProfitTop;
	}

	public boolean isCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}

	public boolean isMemberFlag() {
		return memberFlag;
	}

	public void setMemberFlag(boolean memberFlag) {
		this.memberFlag = memberFlag;
	}

	public boolean isTeamLeader() {
		return teamLeader;
	}

	public void setTeamLeader(boolean teamLeader) {
		this.teamLeader = teamLeader;
	}

	/**
	 * Returns the stored list itself, and it is null until setCourierList is called, so check it
	 * before iterating.
	 */
	public ArrayList<CourierTaskDto> getCourierList() {
		return courierList;
	}

	public void setCourierList(ArrayList<CourierTaskDto> courierList) {
		this.courierList = courierList;
	}

	/**
	 * One team member's figures.
	 */
	public static class CourierTaskDto implements Serializable {
		/**
		 * A member entry repeats the outer bean's name, nickName and imagePath fields, but it is
		 * filled separately.
		 */
		private String name;
		private String nickName;
		private String imagePath;
		/**
		 * score and taskProfit are doubles, while age, sex and taskCount are ints. sex is a plain
		 * number, and nothing here maps it to text; the long auditTime reads 0 when unset.
		 */
		private int age;
		private int sex;
		private String provinceName;
		private double score;
		private long auditTime;
		private int taskCount;
		private double taskProfit;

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

		public long getAuditTime() {
			return auditTime;
		}

		public void setAuditTime(long auditTime) {
			this.auditTime = auditTime;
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
	}
}
