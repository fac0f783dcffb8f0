/*
 * Data holder for one station message, with its id, text, creation time and read flag.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 驿站消息: content 以收件手机号开头; ifRead 0 未读, 1 已读.
 */
public class MsgNoticeBean implements Serializable {

	private int id;
	private String content;
	private String createTime;
	/**
	 * An unset flag stays 0, which reads as unread.
	 */
	private int ifRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIfRead() {
		return ifRead;
	}

	public void setIfRead(int ifRead) {
		this.ifRead = ifRead;
	}
}
