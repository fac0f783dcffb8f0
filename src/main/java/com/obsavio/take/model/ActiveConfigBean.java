/*
 * Data holder for the campaign settings, carrying two ActiveBean rankings and two count strings.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 活动配置: ranking1 代收排名, ranking2 寄件排名; 没有进行中的活动时为 null.
 */
public class ActiveConfigBean implements Serializable {

	private String parcelCount1;
	private String parcelCount2;
	/**
	 * ActiveBean is Serializable as well, so the whole config serializes together with its
	 * rankings.
	 */
	private ActiveBean ranking1;
	private ActiveBean ranking2;

	public String getParcelCount1() {
		return parcelCount1;
	}

	public void setParcelCount1(String parcelCount1) {
		this.parcelCount1 = parcelCount1;
	}

	public String getParcelCount2() {
		return parcelCount2;
	}

	public void setParcelCount2(String parcelCount2) {
		this.parcelCount2 = parcelCount2;
	}

	public ActiveBean getRanking1() {
		return ranking1;
	}

	public void setRanking1(ActiveBean ranking1) {
		this.ranking1 = ranking1;
	}

	public ActiveBean getRanking2() {
		return ranking2;
	}

	public void setRanking2(ActiveBean ranking2) {
		this.ranking2 = ranking2;
	}
}
