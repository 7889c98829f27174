/*
 * Holds one selectable stock entry: a selection flag, code, name and trading status, each with a
 * plain getter and setter.
 */
package com.dordanor.net;

//股票名称（后台返回的已经是去除*ST和ST的了）
public class Code {
	private int IsCheck;//0供选择，1已选择
	private String SECCODE;//代码
	private String SECNAME;//名称
	 private String	 F005V;//状态：0正常，63停牌
	/**
	 * The flag defaults to 0, so a new entry starts as available for selection until setIsCheck(1)
	 * marks it chosen.
	 */
	public int getIsCheck() {
		return IsCheck;
	}
	public void setIsCheck(int isCheck) {
		IsCheck = isCheck;
	}
	public String getSECCODE() {
		return SECCODE;
	}
	public void setSECCODE(String sECCODE) {
		SECCODE = sECCODE;
	}
	public String getSECNAME() {
		return SECNAME;
	}
	public void setSECNAME(String sECNAME) {
		SECNAME = sECNAME;
	}
	public String getF005V() {
		return F005V;
	}
	public void setF005V(String f005v) {
		F005V = f005v;
	}
}
