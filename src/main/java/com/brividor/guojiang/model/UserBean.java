/*
 * Holds the signed-in account as one Serializable object graph: top-level account and station
 * fields, plus three nested holders for the session token, the courier audit record and the
 * partner contact. Every class has plain fields with one getter and setter each, and no checks or
 * derived values. All three nested types also implement Serializable. Java serialization needs
 * this, because writing a UserBean also writes its token, courierAudit and partner fields, and it
 * fails with NotSerializableException on any field whose type does not implement it.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * The signed-in account (station user or courier) as login returns it and AppCache keeps it.
 */
public class UserBean implements Serializable {
	/**
	 * Boxed Integer, so it is null until set, and unboxing it into an int while null throws
	 * NullPointerException.
	 */
	private Integer id;
	/**
	 * Null until setToken is called, so chained reads such as getToken().getToken() need a null
	 * check.
	 */
	private Token token;
	private String phone;
	private String password;
	private String name;
	private String nickName;
	private String headImage;
	private String imagePath;
	private String qrCodeUrl;
	private String code;
	private String myCode;
	/**
	 * A boolean field named sure, so its getter is isSure rather than getSure.
	 */
	private boolean sure;
	/**
	 * state, level and userRole are plain ints: 0 when never set, and no range is enforced here.
	 */
	private int state;
	private int level;
	private int userRole;
	/**
	 * Boolean read through isYiZhan; false when never set.
	 */
	private boolean yiZhan;
	/**
	 * An int, not a boolean, read through getIsJam; compare it by value, and expect 0 when never
	 * set.
	 */
	private int isJam;
	/**
	 * city and orgCode are free text with no validation.
	 */
	private String city;
	private String orgCode;
	/**
	 * Boxed like id, so a missing station reads as null, not 0.
	 */
	private Integer stationId;
	/**
	 * Station name, user name, address and head image sit beside stationId as separate fields;
	 * changing stationId does not refresh them.
	 */
	private String stationName;
	private String stationUserName;
	private String stationAddress;
	private String stationHeadImg;
	/**
	 * courierAudit and partner stay null unless set, so callers check them before reading their
	 * fields.
	 */
	private CourierAudit courierAudit;
	private Partner partner;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMyCode() {
		return myCode;
	}

	public void setMyCode(String myCode) {
		this.myCode = myCode;
	}

	public boolean isSure() {
		return sure;
	}

	public void setSure(boolean sure) {
		this.sure = sure;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public boolean isYiZhan() {
		return yiZhan;
	}

	public void setYiZhan(boolean yiZhan) {
		this.yiZhan = yiZhan;
	}

	public int getIsJam() {
		return isJam;
	}

	public void setIsJam(int isJam) {
		this.isJam = isJam;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Integer getStationId() {
		return stationId;
	}

	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationUserName() {
		return stationUserName;
	}

	public void setStationUserName(String stationUserName) {
		this.stationUserName = stationUserName;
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

	public CourierAudit getCourierAudit() {
		return courierAudit;
	}

	public void setCourierAudit(CourierAudit courierAudit) {
		this.courierAudit = courierAudit;
	}

	public Partner getPartner() {
		return partner;
	}

	public void setPartner(Partner partner) {
		this.partner = partner;
	}

	/**
	 * The courier's registration audit: identity, training and material steps.
	 */
	public static class CourierAudit implements Serializable {
		/**
		 * As a static nested class, CourierAudit has no link back to the outer UserBean, so it can
		 * be built and serialized on its own.
		 */
		private String name;
		/**
		 * sex is an int code with no mapping to text in this class.
		 */
		private int sex;
		private String nation;
		private String phone;
		/**
		 * The field and its accessors getAddresss and setAddresss share this spelling, so a rename
		 * must change all three together.
		 */
		private String addresss;
		private String idCardNo;
		private String idCardFaceImg;
		private String idCardBackImg;
		/**
		 * auditStatus, trainStatus, depositStatus and receiveStatus are separate ints, each 0
		 * until set; nothing here ties one step to another.
		 */
		private int auditStatus;
		private int trainStatus;
		private int depositStatus;
		private int receiveStatus;
		private String wareHouseName;
		private String trainAddress;
		/**
		 * Latitude and longitude are doubles that read 0.0 when unset, not null.
		 */
		private double latitude;
		private double longitude;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getNation() {
			return nation;
		}

		public void setNation(String nation) {
			this.nation = nation;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddresss() {
			return addresss;
		}

		public void setAddresss(String addresss) {
			this.addresss = addresss;
		}

		public String getIdCardNo() {
			return idCardNo;
		}

		public void setIdCardNo(String idCardNo) {
			this.idCardNo = idCardNo;
		}

		public String getIdCardFaceImg() {
			return idCardFaceImg;
		}

		public void setIdCardFaceImg(String idCardFaceImg) {
			this.idCardFaceImg = idCardFaceImg;
		}

		public String getIdCardBackImg() {
			return idCardBackImg;
		}

		public void setIdCardBackImg(String idCardBackImg) {
			this.idCardBackImg = idCardBackImg;
		}

		public int getAuditStatus() {
			return auditStatus;
		}

		public void setAuditStatus(int auditStatus) {
			this.auditStatus = auditStatus;
		}

		public int getTrainStatus() {
			return trainStatus;
		}

		public void setTrainStatus(int trainStatus) {
			this.trainStatus = trainStatus;
		}

		public int getDepositStatus() {
			return depositStatus;
		}

		public void setDepositStatus(int depositStatus) {
			this.depositStatus = depositStatus;
		}

		public int getReceiveStatus() {
			return receiveStatus;
		}

		public void setReceiveStatus(int receiveStatus) {
			this.receiveStatus = receiveStatus;
		}

		public String getWareHouseName() {
			return wareHouseName;
		}

		public void setWareHouseName(String wareHouseName) {
			this.wareHouseName = wareHouseName;
		}

		public String getTrainAddress() {
			return trainAddress;
		}

		public void setTrainAddress(String trainAddress) {
			this.trainAddress = trainAddress;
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
	}

	/**
	 * The session token the server hands out at sign-in; requests send its phone and token.
	 */
	public static class Token implements Serializable {
		/**
		 * phone and token are independent strings; setting one never touches the other or the
		 * outer UserBean's phone.
		 */
		private String phone;
		private String token;

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

	/**
	 * The courier's partner (area contact).
	 */
	public static class Partner implements Serializable {
		/**
		 * Name, phone and address are stored as given, with no format check.
		 */
		private String name;
		private String phone;
		private String address;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}
}
