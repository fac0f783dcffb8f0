/*
 * Describes one shop packet by id, user phone and bag code, plus a local flag that records whether
 * it was scanned by hand.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class ShopPacketBean implements Serializable{

	private static final long serialVersionUID = -4763946924251383344L;
	private String id;
    private String userPhone;
    private String bagCode;
    /**
     * Neither constructor sets this flag, so it starts false. toString leaves it out, so two
     * packets that differ only in this flag print the same.
     */
    private boolean isScanned;

    /**
     * 是否已手动扫描
     */
    public boolean isScanned() {
        return isScanned;
    }

    /**
     * 是否已手动扫描
     */
    public void setScanned(boolean isScanned) {
        this.isScanned = isScanned;
    }

    public ShopPacketBean() {
		super();
	}

	/**
	 * Fills the three identifying fields. The no-argument constructor leaves them null.
	 */
	public ShopPacketBean(String id, String userPhone, String bagCode) {
		super();
		this.id = id;
		this.userPhone = userPhone;
		this.bagCode = bagCode;
	}

	public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    
    public String getUserPhone() {
        return userPhone;
    }
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
    
    public String getBagCode() {
        return bagCode;
    }
    public void setBagCode(String bagCode) {
        this.bagCode = bagCode;
    }

	@Override
	public String toString() {
		return "ShopPacketBean [id=" + id + ", userPhone=" + userPhone + ", bagCode=" + bagCode + "]";
	}
    
    
    
    
    
}
