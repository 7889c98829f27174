/*
 * Mutable holder for a single video's details: two IDs (ID and TouGuVideoID), a title, URL, time
 * and description, the teacher's name, image and description, plus an app URL and a zdpd int. Each
 * field is read and written only through its own getter and setter, and nothing validates or
 * converts the values.
 */
package com.dordanor.net;

public class Spzb {
	private String AppUrl;
	private int zdpd;
	private int ID;
	/**
	 * Kept apart from ID: the two ints are set independently, and nothing here ties one to the
	 * other.
	 */
	private int TouGuVideoID;
	private String VideoTitle;
	private String TeacherName;
	private String TeacherImg;
	private String TeacherDesc;
	private String VideoUrl;
	/**
	 * VideoTime is held as a string, so any ordering or arithmetic on it is left to the caller.
	 */
	private String VideoTime;
	private String VideoDesc;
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
	public int getTouGuVideoID() {
		return TouGuVideoID;
	}
	public void setTouGuVideoID(int touGuVideoID) {
		this.TouGuVideoID = touGuVideoID;
	}
	public String getVideoTitle() {
		return VideoTitle;
	}
	public void setVideoTitle(String videoTitle) {
		this.VideoTitle = videoTitle;
	}
	public String getTeacherName() {
		return TeacherName;
	}
	public void setTeacherName(String teacherName) {
		this.TeacherName = teacherName;
	}
	public String getTeacherImg() {
		return TeacherImg;
	}
	public void setTeacherImg(String teacherImg) {
		this.TeacherImg = teacherImg;
	}
	public String getTeacherDesc() {
		return TeacherDesc;
	}
	public void setTeacherDesc(String teacherDesc) {
		this.TeacherDesc = teacherDesc;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.VideoUrl = videoUrl;
	}
	public String getVideoTime() {
		return VideoTime;
	}
	public void setVideoTime(String videoTime) {
		this.VideoTime = videoTime;
	}
	public String getVideoDesc() {
		return VideoDesc;
	}
	public void setVideoDesc(String videoDesc) {
		this.VideoDesc = videoDesc;
	}

}
