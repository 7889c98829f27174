/*
 * Mutable holder with the same seven fields as Sfzblb: app URL, zdpd, ID, periods time, teacher
 * image, title and state. They are read and written through paired accessors without checks.
 */
package com.dordanor.net;

public class Spzblb {
	private String AppUrl;
	private int zdpd;
	private int ID;

	private String PeriodsTime;
	private String TeacherImg;
	private String VideoTitle;
	private String VideoState;

	public String getAppUrl() {
		return AppUrl;
	}

	public void setAppUrl(String appUrl) {
		// These setters assign without this. because each parameter name differs from its field in
		// case, so the field is still the target.
		AppUrl = appUrl;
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
		ID = iD;
	}

	public String getVideoTitle() {
		return VideoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		VideoTitle = videoTitle;
	}

	public String getPeriodsTime() {
		return PeriodsTime;
	}

	public void setPeriodsTime(String periodsTime) {
		PeriodsTime = periodsTime;
	}

	public String getTeacherImg() {
		return TeacherImg;
	}

	public void setTeacherImg(String teacherImg) {
		TeacherImg = teacherImg;
	}

	public String getVideoState() {
		return VideoState;
	}

	public void setVideoState(String videoState) {
		VideoState = videoState;
	}

}
