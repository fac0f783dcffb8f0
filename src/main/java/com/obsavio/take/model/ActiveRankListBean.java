/*
 * Data holder for a ranking page: the station's own entry in MineRankBean, the rows in
 * RankListBean, and the declaration text and period.
 */
package com.obsavio.take.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 冲榜活动排行榜: 本驿站的排名(mine), 活动说明(activeDeclare, HTML), 本期时间(week) 与榜单(list).
 */
public class ActiveRankListBean implements Serializable {

	private MineRankBean mine;
	/**
	 * Holds HTML markup, so it needs an HTML-aware view or parser to appear as formatted text.
	 */
	private String activeDeclare;
	/**
	 * The period is a string here, unlike the int week of ActiveBean.
	 */
	private String week;
	/**
	 * Declared as ArrayList, a Serializable type, and its RankListBean elements are Serializable
	 * too, so the list serializes with the bean.
	 */
	private ArrayList<RankListBean> list;

	public MineRankBean getMine() {
		return mine;
	}

	public void setMine(MineRankBean mine) {
		this.mine = mine;
	}

	public String getActiveDeclare() {
		return activeDeclare;
	}

	public void setActiveDeclare(String activeDeclare) {
		this.activeDeclare = activeDeclare;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public ArrayList<RankListBean> getList() {
		return list;
	}

	public void setList(ArrayList<RankListBean> list) {
		this.list = list;
	}

	/** 本驿站的排名与件数 */
	public static class MineRankBean implements Serializable {
		/**
		 * Rank and count are both strings, so numeric comparison needs parsing.
		 */
		private String rank;
		private String parcelCount;

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getParcelCount() {
			return parcelCount;
		}

		public void setParcelCount(String parcelCount) {
			this.parcelCount = parcelCount;
		}
	}

	/** 榜单的一行; 前三名带奖品 reward1(金额) 与 reward2(说明) */
	public static class RankListBean implements Serializable {
		private String rank;
		private String stationName;
		private String parcelCount;
		/**
		 * Rows outside the top three may leave both reward fields null.
		 */
		private String reward1;
		private String reward2;

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getStationName() {
			return stationName;
		}

		public void setStationName(String stationName) {
			this.stationName = stationName;
		}

		public String getParcelCount() {
			return parcelCount;
		}

		public void setParcelCount(String parcelCount) {
			this.parcelCount = parcelCount;
		}

		public String getReward1() {
			return reward1;
		}

		public void setReward1(String reward1) {
			this.reward1 = reward1;
		}

		public String getReward2() {
			return reward2;
		}

		public void setReward2(String reward2) {
			this.reward2 = reward2;
		}
	}
}
