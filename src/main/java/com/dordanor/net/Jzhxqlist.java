/*
 * Holds one stock record: two int IDs and string fields for code, name, position, analysis, time
 * and suggestion, each with a plain getter and setter.
 */
package com.dordanor.net;

//盯盘侠
public class Jzhxqlist {
	
	/**
	 * Both IDs are ints that default to 0, while the string fields default to null.
	 */
	private int ID;
	private int CodeID;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getCodeID() {
		return CodeID;
	}
	public void setCodeID(int codeID) {
		CodeID = codeID;
	}
	public String getStockCode() {
		return StockCode;
	}
	public void setStockCode(String stockCode) {
		StockCode = stockCode;
	}
	public String getStockName() {
		return StockName;
	}
	public void setStockName(String stockName) {
		StockName = stockName;
	}
	/**
	 * Position is a String here, unlike the int positions in the Group classes, so it holds
	 * whatever text was set.
	 */
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public String getPQAnalyze() {
		return PQAnalyze;
	}
	public void setPQAnalyze(String pQAnalyze) {
		PQAnalyze = pQAnalyze;
	}
	public String getSpytime() {
		return Spytime;
	}
	public void setSpytime(String spytime) {
		Spytime = spytime;
	}
	public String getSuggest() {
		return Suggest;
	}
	public void setSuggest(String suggest) {
		Suggest = suggest;
	}
	private String StockCode;
	private String StockName;
	private String Position;
	private String PQAnalyze;
	private String Spytime;
	private String Suggest;
}
