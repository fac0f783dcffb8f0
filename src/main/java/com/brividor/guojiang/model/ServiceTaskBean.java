/*
 * Carries one courier task as plain Serializable data, with one field set for every task kind. It
 * holds ids and type codes, contact and address fields for a first place and a mirrored give set,
 * station and warehouse details, a time window, weight and counts, distances and five times.
 * Nothing here computes or checks a value: each getter returns what was set, and unset primitives
 * read 0 or false. This class does not tie any field to a taskType value.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * A courier task (pickup, station, cabinet, same-city or transfer) as lists and pushes carry it.
 */
public class ServiceTaskBean implements Serializable {
	/**
	 * taskId is an int and taskNo is a String, and the two are stored independently.
	 */
	private int taskId;
	private String taskNo;
	/**
	 * taskType and passportType are bare int codes. No constant or mapping for them is defined in
	 * this class.
	 */
	private int taskType;
	private int passportType;
	/**
	 * A count held on the task itself. Nothing here updates it as tasks change.
	 */
	private int newTaskCnt;
	/**
	 * status is an int and taskStatusMessage is separate text. The message is not derived from the
	 * code here, so both must be set together to stay in step.
	 */
	private int status;
	private String taskStatusMessage;
	private String name;
	/**
	 * code is a String kept apart from taskNo and qrCodeUrl, and nothing here links them.
	 */
	private String code;
	private String phone;
	private String contactName;
	private String address;
	private String buildName;
	/**
	 * Two coordinate pairs are kept for the same place, one plain and one Gd-prefixed. Nothing
	 * here converts between them, so whoever builds the task must fill each pair.
	 */
	private double latitude;
	private double longitude;
	private double gdLatitude;
	private double gdLongitude;
	/**
	 * The give fields mirror the contact, phone, address, build name and both coordinate pairs
	 * above, for a second place. They are set and read separately.
	 */
	private String giveContactName;
	private String givePhone;
	private String giveAddress;
	private String giveBuildName;
	private double giveLatitude;
	private double giveLongitude;
	private double giveGdLatitude;
	private double giveGdLongitude;
	/**
	 * The station fields and qrCodeUrl are plain strings, and nothing here fetches or builds the
	 * QR image.
	 */
	private String stationName;
	private String stationAddress;
	private String stationHeadImg;
	private String qrCodeUrl;
	private String wareHouseName;
	private String timeMessage;
	/**
	 * transStart and transEnd are text, like timeMessage, so comparing them with a clock needs
	 * parsing.
	 */
	private String transStart;
	private String transEnd;
	/**
	 * category and remark are free strings, and nothing here checks their values.
	 */
	private String category;
	private String remark;
	/**
	 * weight is a double and bagCount is an int. No unit is kept here, and nothing links the two.
	 */
	private double weight;
	private int bagCount;
	/**
	 * distance and distance1 are two independent doubles, and neither is computed from the
	 * coordinates in this class.
	 */
	private double distance;
	private double distance1;
	/**
	 * Held as a String, so any sum or comparison of amounts must parse it first.
	 */
	private String taskLucre;
	/**
	 * Read through getReceiveCode, with the get prefix, where the other boolean accessors in these
	 * beans use is, so callers must use that name.
	 */
	private boolean receiveCode;
	/**
	 * All five times are primitive longs. An unset one reads 0, which code cannot tell apart from
	 * an explicit 0.
	 */
	private long createTime;
	private long taskPostTime;
	private long completeTime;
	private long doorTime;
	private long overTime;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskNo() {
		return taskNo;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getPassportType() {
		return passportType;
	}

	public void setPassportType(int passportType) {
		this.passportType = passportType;
	}

	public int getNewTaskCnt() {
		return newTaskCnt;
	}

	public void setNewTaskCnt(int newTaskCnt) {
		this.newTaskCnt = newTaskCnt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTaskStatusMessage() {
		return taskStatusMessage;
	}

	public void setTaskStatusMessage(String taskStatusMessage) {
		this.taskStatusMessage = taskStatusMessage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getGdLatitude() {
		return gdLatitude;
	}

	public void setGdLatitude(double gdLatitude) {
		this.gdLatitude = gdLatitude;
	}

	public double getGdLongitude() {
		return gdLongitude;
	}

	public void setGdLongitude(double gdLongitude) {
		this.gdLongitude = gdLongitude;
	}

	public String getGiveContactName() {
		return giveContactName;
	}

	public void setGiveContactName(String giveContactName) {
		this.giveContactName = giveContactName;
	}

	public String getGivePhone() {
		return givePhone;
	}

	public void setGivePhone(String givePhone) {
		this.givePhone = givePhone;
	}

	public String getGiveAddress() {
		return giveAddress;
	}

	public void setGiveAddress(String giveAddress) {
		this.giveAddress = giveAddress;
	}

	public String getGiveBuildName() {
		return giveBuildName;
	}

	public void setGiveBuildName(String giveBuildName) {
		this.giveBuildName = giveBuildName;
	}

	public double getGiveLatitude() {
		return giveLatitude;
	}

	public void setGiveLatitude(double giveLatitude) {
		this.giveLatitude = giveLatitude;
	}

	public double getGiveLongitude() {
		return giveLongitude;
	}

	public void setGiveLongitude(double giveLongitude) {
		this.giveLongitude = giveLongitude;
	}

	public double getGiveGdLatitude() {
		return giveGdLatitude;
	}

	public void setGiveGdLatitude(double giveGdLatitude) {
		this.giveGdLatitude = giveGdLatitude;
	}

	public double getGiveGdLongitude() {
		return giveGdLongitude;
	}

	public void setGiveGdLongitude(double giveGdLongitude) {
		this.giveGdLongitude = giveGdLongitude;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationAddress() {
		return stationAddress;
	}

	public void setStationAddress(String stationAddress) {
		this.stationAddress = stationAddress;
	}

	public String getStationHeadImg() {
		return stationHeadImg;
	}

	public void setStationHeadImg(String stationHeadImg) {
		this.stationHeadImg = stationHeadImg;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getWareHouseName() {
		return wareHouseName;
	}

	public void setWareHouseName(String wareHouseName) {
		this.wareHouseName = wareHouseName;
	}

	public String getTimeMessage() {
		return timeMessage;
	}

	public void setTimeMessage(String timeMessage) {
		this.timeMessage = timeMessage;
	}

	public String getTransStart() {
		return transStart;
	}

	public void setTransStart(String transStart) {
		this.transStart = transStart;
	}

	public String getTransEnd() {
		return transEnd;
	}

	public void setTransEnd(String transEnd) {
		this.transEnd = transEnd;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getBagCount() {
		return bagCount;
	}

	public void setBagCount(int bagCount) {
		this.bagCount = bagCount;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getDistance1() {
		return distance1;
	}

	public void setDistance1(double distance1) {
		this.distance1 = distance1;
	}

	public String getTaskLucre() {
		return taskLucre;
	}

	public void setTaskLucre(String taskLucre) {
		this.taskLucre = taskLucre;
	}

	public boolean getReceiveCode() {
		return receiveCode;
	}

	public void setReceiveCode(boolean receiveCode) {
		this.receiveCode = receiveCode;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getTaskPostTime() {
		return taskPostTime;
	}

	public void setTaskPostTime(long taskPostTime) {
		this.taskPostTime = taskPostTime;
	}

	public long getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(long completeTime) {
		this.completeTime = completeTime;
	}

	public long getDoorTime() {
		return doorTime;
	}

	public void setDoorTime(long doorTime) {
		this.doorTime = doorTime;
	}

	public long getOverTime() {
		return overTime;
	}

	public void setOverTime(long overTime) {
		this.overTime = overTime;
	}
}
