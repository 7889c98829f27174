/*
 * Holds one training video entry: title, two video URLs, a time string and an expand/collapse
 * state, each with a plain getter and setter.
 */
package com.dordanor.net;

/**
 * 操盘培训
 */
public class Grouptrain {
	private int zdpd;// 0:默认，1收缩，2扩展
	private String VideoTitle;
	private String VideoUrl;
	/**
	 * This URL is separate from VideoUrl, and the two are stored independently, so setting one
	 * leaves the other unchanged.
	 */
	private String AppVideoUrl;
	private String RegTime;

	public int getZdpd() {
		return zdpd;
	}

	public void setZdpd(int zdpd) {
		this.zdpd = zdpd;
	}

	public String getAppVideoUrl() {
		return AppVideoUrl;
	}

	public void setAppVideoUrl(String appVideoUrl) {
		AppVideoUrl = appVideoUrl;
	}

	public String getVideoTitle() {
		return VideoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		VideoTitle = videoTitle;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public String getRegTime() {
		return RegTime;
	}

	public void setRegTime(String regTime) {
		RegTime = regTime;
	}

}
