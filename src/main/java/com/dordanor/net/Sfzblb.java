/*
 * Mutable holder for one video entry: an app URL, a zdpd int, an ID, a title, a periods time, a
 * teacher image and a video state, each stored as given through paired accessors.
 */
package com.dordanor.net;

public class Sfzblb {
	private String AppUrl;
	/**
	 * zdpd and ID are primitive ints, so an instance that was never populated reads 0 for both
	 * rather than null.
	 */
	private int zdpd;
	private int ID;
	private String VideoTitle;
	private String PeriodsTime;
	private String TeacherImg;
	/**
	 * VideoState is a plain string, not an enum, so any value a caller sets is accepted.
	 */
	private String VideoState;

	public String getAppUrl() {
		return AppUrl;
	}

	public void setAppUrl(String appUrl) {
		this.AppUrl = appUrl;
	}

	public int getZdpd() {
		return zdpd;
	}

	public void setZdpd(int zdpd) {
		this.zdpd = zdpd;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getVideoTitle() {
		return VideoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.VideoTitle = videoTitle;
	}

	public String getPeriodsTime() {
		return PeriodsTime;
	}

	public void setPeriodsTime(String periodsTime) {
		this.PeriodsTime = periodsTime;
	}

	public String getTeacherImg() {
		return TeacherImg;
	}

	public void setTeacherImg(String teacherImg) {
		this.TeacherImg = teacherImg;
	}

	public String getVideoState() {
		return VideoState;
	}

	public void setVideoState(String videoState) {
		this.VideoState = videoState;
	}

}
