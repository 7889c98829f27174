/*
 * Holds one strategy record: an integer ID, the content text and two time strings, each with a
 * plain getter and setter.
 */
package com.dordanor.net;

public class Dqcl {
	private int QLJPloyID;
	public int getQLJPloyID(){
		return QLJPloyID;
	}
	public void setQLJPloyID(int qLJPloyID){
		this.QLJPloyID= qLJPloyID;
	}
	private String PloyContent;
	public String getPloyContent(){
		return PloyContent;
	}
	public void  setPloyContent(String ployContent){
		this.PloyContent=ployContent;
	}
	/**
	 * Both time fields are kept as unparsed strings, so any ordering or formatting of them is left
	 * to the caller.
	 */
	private String CreateDate;
	public String getCreateDate(){
		return CreateDate;
	}
	public void setCreateDate(String createDate){
		this.CreateDate=createDate;
	}
	private String RegTime;
	public String getRegTime(){
		return RegTime;
	}
	public void setRegTime(String regTime){
		this.RegTime=regTime;
	}
}
