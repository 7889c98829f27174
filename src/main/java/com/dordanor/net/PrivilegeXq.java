/*
 * Mutable holder for one message: its title, source, registration time and content. All four are
 * strings kept exactly as set, so the time is never parsed and the text is never trimmed.
 */
package com.dordanor.net;

public class PrivilegeXq {
	private String InfoMsgTitle;

	private String Source;

	private String RegTime;

	private String InfoMsgContent;

	public String getInfoMsgTitle() {
		return InfoMsgTitle;
	}

	public void setInfoMsgTitle(String infoMsgTitle) {
		this.InfoMsgTitle = infoMsgTitle;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		this.Source = source;
	}

	public String getRegTime() {
		return RegTime;
	}

	public void setRegTime(String regTime) {
		this.RegTime = regTime;
	}

	public String getInfoMsgContent() {
		return InfoMsgContent;
	}

	public void setInfoMsgContent(String infoMsgContent) {
		this.InfoMsgContent = infoMsgContent;
	}

}
