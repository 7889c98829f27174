/*
 * Holds one insider message entry, with its link, ID, title, time, sort key and read flag, plus an
 * expand/collapse display state, each with a plain getter and setter. It is Serializable, so
 * instances can be written with Java object serialization.
 */
package com.dordanor.net;

import java.io.Serializable;

// / <summary>
// / 操盘内参(私享特权)
// / </summary>
public class GroupPrivilege implements Serializable {
	/**
	 * A fixed version ID lets serialized forms stay readable after compatible field changes, and
	 * changing it makes earlier streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int zdpd;// 设置是否扩展或收缩，0是默认 1是收缩，2是扩展
	/**
	 * 链接
	 */
	private String InfoMsgUrl;
	private int InfoMsgID;
	/**
	 * 标题
	 */
	private String InfoMsgTitle;
	/**
	 * 时间
	 */
	private String RegTime;
	private int SortID;
	/**
	 * 是否已读，1=已读
	 */
	private int IsRead;

	public int getZdpd() {
		return zdpd;
	}

	public void setZdpd(int zdpd) {
		this.zdpd = zdpd;
	}

	public String getInfoMsgUrl() {
		return InfoMsgUrl;
	}

	public void setInfoMsgUrl(String infoMsgUrl) {
		InfoMsgUrl = infoMsgUrl;
	}

	public int getInfoMsgID() {
		return InfoMsgID;
	}

	public void setInfoMsgID(int infoMsgID) {
		InfoMsgID = infoMsgID;
	}

	public String getInfoMsgTitle() {
		return InfoMsgTitle;
	}

	public void setInfoMsgTitle(String infoMsgTitle) {
		InfoMsgTitle = infoMsgTitle;
	}

	public String getRegTime() {
		return RegTime;
	}

	public void setRegTime(String regTime) {
		RegTime = regTime;
	}

	public int getSortID() {
		return SortID;
	}

	public void setSortID(int sortID) {
		SortID = sortID;
	}

	/**
	 * The flag defaults to 0, and only 1 means read, so a fresh entry counts as unread.
	 */
	public int getIsRead() {
		return IsRead;
	}

	public void setIsRead(int isRead) {
		IsRead = isRead;
	}

}
