/*
 * Holds one timed record entry: an ID, a date string and a display state flag, each with a plain
 * getter and setter.
 */
package com.dordanor.net;

//股王时间记录
public class Groupjgc {
	private int zdpd;
	private int ID;
	private String Date;
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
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
	
}
