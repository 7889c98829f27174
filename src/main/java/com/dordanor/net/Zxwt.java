/*
 * Serializable holder for one stock question: the stock code and name, the question text, a
 * registration time, a zdpd int and the list of Zxhd answers attached to it.
 */
package com.dordanor.net;

import java.io.Serializable;
import java.util.List;

public class Zxwt implements Serializable {
	private static final long serialVersionUID = 1L;
	private String StockCode;
	private String StockName;
	private String Question;
	private String RegTime;
	private int zdpd;
	/**
	 * Serializing a Zxwt also serializes this list and each Zxhd in it, which requires Zxhd to be
	 * Serializable too. The setter stores the list reference as passed, without copying it.
	 */
	private List<Zxhd> StockAnswerItems;
	public int getZdpd() {
		return zdpd;
	}
	public void setZdpd(int zdpd) {
		this.zdpd = zdpd;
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
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getRegTime() {
		return RegTime;
	}
	public void setRegTime(String regTime) {
		RegTime = regTime;
	}
	public List<Zxhd> getStockAnswerItems() {
		return StockAnswerItems;
	}
	public void setStockAnswerItems(List<Zxhd> stockAnswerItems) {
		this.StockAnswerItems = stockAnswerItems;
	}

}
