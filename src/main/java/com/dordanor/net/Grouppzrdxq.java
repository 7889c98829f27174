/*
 * Holds the detail of one live entry, its title, content and time, as three strings with plain
 * getters and setters, and any field that was never set reads null.
 */
package com.dordanor.net;

public class Grouppzrdxq {
	private String LiveTitle;
	private String LiveContent;
	private String RegTime;

	public String getLiveTitle() {
		return LiveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		LiveTitle = liveTitle;
	}

	public String getLiveContent() {
		return LiveContent;
	}

	public void setLiveContent(String liveContent) {
		LiveContent = liveContent;
	}

	public String getRegTime() {
		return RegTime;
	}

	public void setRegTime(String regTime) {
		RegTime = regTime;
	}

}
