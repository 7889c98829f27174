/*
 * Holds one entry with an int zzdDetaileID, a title and a content string. The ID reads 0 and the
 * strings read null until their setters run.
 */
package com.dordanor.net;

public class pqfxxq {
	private int zzdDetaileID;
	private String zzdTitle;
	private String zzdContent;
	public int getZzdDetaileID() {
		return zzdDetaileID;
	}
	public void setZzdDetaileID(int zzdDetaileID) {
		this.zzdDetaileID = zzdDetaileID;
	}
	public String getZzdTitle() {
		return zzdTitle;
	}
	public void setZzdTitle(String zzdTitle) {
		this.zzdTitle = zzdTitle;
	}
	public String getZzdContent() {
		return zzdContent;
	}
	public void setZzdContent(String zzdContent) {
		this.zzdContent = zzdContent;
	}

}
