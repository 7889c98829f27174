/*
 * Holds one record with an ID, a date string and an expand/collapse flag. Because ints default to
 * 0, the flag starts in the default state.
 */
package com.dordanor.net;

//股王记录
public class Groupjzh {
	private int zdpd;// 0:默认，1收缩，2扩展
	private int GoldID;
	private String GoldDate;

	public int getZdpd() {
		return zdpd;
	}

	public void setZdpd(int zdpd) {
		this.zdpd = zdpd;
	}

	public int getGoldID() {
		return GoldID;
	}

	public void setGoldID(int goldID) {
		GoldID = goldID;
	}

	public String getGoldDate() {
		return GoldDate;
	}

	public void setGoldDate(String goldDate) {
		GoldDate = goldDate;
	}

}
