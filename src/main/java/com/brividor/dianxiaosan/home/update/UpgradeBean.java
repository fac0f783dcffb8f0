/*
 * Serializable holder for an upgrade check result: the download URL, an integer need-update flag,
 * and the description text that the update dialog can show.
 */
package com.brividor.dianxiaosan.home.update;

import java.io.Serializable;

/**
 * 升级实体类
 */
public class UpgradeBean implements Serializable{

	private String downloadUrl ;
	private int isNeedUpdate ;
	private String description ;//更新描述
	

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}


	public int getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public void setIsNeedUpdate(int isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	
}
