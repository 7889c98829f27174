/*
 * Holds one entry with an info ID, a date string and a display flag, each with a plain getter and
 * setter, and both ints default to 0.
 */
package com.dordanor.net;

public class Grouppqfx {
	private int zdpd;
	private int zzdInfoID;
	private String zzdDate;
	public int getZdpd() {
		return zdpd;
	}
	public void setZdpd(int zdpd) {
		this.zdpd = zdpd;
	}
	public int getZzdInfoID() {
		return zzdInfoID;
	}
	public void setZzdInfoID(int zzdInfoID) {
		this.zzdInfoID = zzdInfoID;
	}
	public String getZzdDate() {
		return zzdDate;
	}
	public void setZzdDate(String zzdDate) {
		this.zzdDate = zzdDate;
	}
	
}
