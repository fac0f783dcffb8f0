/*
 * Result of checking a parcel number: a validity flag, the parcel that was matched and any other
 * related parcels.
 */
package com.brividor.dianxiaosan.model;

import java.util.ArrayList;

public class ParcelCheckResultBean {
	   private int isEffect;//1是有效的快递单 2 无效
	   /**
	    * Parcel matched by the check.
	    */
	   private ParcelCheckBean currentParcel;
	   /**
	    * Other parcels returned alongside the matched one.
	    */
	   private ArrayList<ParcelCheckBean> otherParcel;
	public int getIsEffect() {
		return isEffect;
	}
	public void setIsEffect(int isEffect) {
		this.isEffect = isEffect;
	}
	public ParcelCheckBean getCurrentParcel() {
		return currentParcel;
	}
	public void setCurrentParcel(ParcelCheckBean currentParcel) {
		this.currentParcel = currentParcel;
	}
	public ArrayList<ParcelCheckBean> getOtherParcel() {
		return otherParcel;
	}
	public void setOtherParcel(ArrayList<ParcelCheckBean> otherParcel) {
		this.otherParcel = otherParcel;
	}
}
