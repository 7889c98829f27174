/*
 * Holds one list entry with a live ID, title, time string, display state and category, each with a
 * plain getter and setter.
 */
package com.dordanor.net;

/**
 * 批注日度解读
 */
public class Grouppzrd {
	private int zdpd;// 0:默认，1收缩，2扩展
	private int TeamLiveID;
	private String LiveTitle;
	private String RegTime;
	private int type;//数据分类1,晨会直曝  2,交易急件  3,牛人秀场 4,研究园地

	/**
	 * Categories run from 1 to 4, so a type that was never set reads 0 and matches none of them.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getZdpd() {
		return zdpd;
	}

	public void setZdpd(int zdpd) {
		this.zdpd = zdpd;
	}

	public int getTeamLiveID() {
		return TeamLiveID;
	}

	public void setTeamLiveID(int teamLiveID) {
		TeamLiveID = teamLiveID;
	}

	public String getLiveTitle() {
		return LiveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		LiveTitle = liveTitle;
	}

	public String getRegTime() {
		return RegTime;
	}

	public void setRegTime(String regTime) {
		RegTime = regTime;
	}

}
