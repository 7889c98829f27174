/*
 * Mutable holder for a registration time, a QLJTotalID int, a title and a creation date, each set
 * and read through its own accessor pair without checks.
 */
package com.dordanor.net;

public class Lzcl {
	private String RegTime;
	/**
	 * Primitive int: it reads 0, not null, until set.
	 */
	private int QLJTotalID;
	private String TotalTitle;
	private String CreateDate;
	
	public String getRegTime() {
		return RegTime;
	}
	public void setRegTime(String regTime) {
		this.RegTime = regTime;
	}
	public int getQLJTotalID() {
		return QLJTotalID;
	}
	public void setQLJTotalID(int qLJTotalID) {
		this.QLJTotalID = qLJTotalID;
	}
	public String getTotalTitle() {
		return TotalTitle;
	}
	public void setTotalTitle(String totalTitle) {
		this.TotalTitle = totalTitle;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}

}
