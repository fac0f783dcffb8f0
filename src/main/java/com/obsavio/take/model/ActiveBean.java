/*
 * Plain data holder for one ranking campaign, filled through its setters and read through its
 * getters.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 冲榜活动: type 1 代收, 其他 寄件; week 为期数, myrank 为本驿站当前排名.
 */
public class ActiveBean implements Serializable {

	/**
	 * By the rule in the class comment, 1 is collection and any other value is sending, so an
	 * unset 0 counts as sending.
	 */
	private int type;
	private int week;
	private String title;
	private String date;
	private String content;
	/**
	 * Kept as text, so ordering or comparing ranks needs parsing first.
	 */
	private String myrank;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMyrank() {
		return myrank;
	}

	public void setMyrank(String myrank) {
		this.myrank = myrank;
	}
}
