/*
 * Wraps a single creation-date string behind a getter and setter.
 */
package com.dordanor.net;

public class Rqlb {
	private String CreateDate;

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}

}
