/*
 * Holds one stock recommendation: name, attention, target, stop-loss and closing prices,
 * recommended position, status, change and recommendation time, each with a plain getter and
 * setter. The fields are declared after the accessors, which Java allows because field order does
 * not affect access.
 */
package com.dordanor.net;

public class GroupNewclsz {
	private int StockPoolID;
	public int getStockPoolID() {
		return StockPoolID;
	}
	public void setStockPoolID(int stockPoolID) {
		StockPoolID = stockPoolID;
	}
	public String getStockCodeName() {
		return StockCodeName;
	}
	public void setStockCodeName(String stockCodeName) {
		StockCodeName = stockCodeName;
	}
	/**
	 * Prices are primitive doubles, so a price that was never set reads as 0.0 rather than null,
	 * and it cannot be told apart from a real zero price.
	 */
	public double getFocusPrice() {
		return FocusPrice;
	}
	public void setFocusPrice(double focusPrice) {
		FocusPrice = focusPrice;
	}
	public double getTargetPrice() {
		return TargetPrice;
	}
	public void setTargetPrice(double targetPrice) {
		TargetPrice = targetPrice;
	}
	public double getStopPrice() {
		return StopPrice;
	}
	public void setStopPrice(double stopPrice) {
		StopPrice = stopPrice;
	}
	public double getClosePrice() {
		return ClosePrice;
	}
	public void setClosePrice(double closePrice) {
		ClosePrice = closePrice;
	}
	/**
	 * Position is an int and defaults to 0 when never set.
	 */
	public int getPosition() {
		return Position;
	}
	public void setPosition(int position) {
		Position = position;
	}
	/**
	 * Status is a String, so the suspended case is the text "63", not a number, and a record whose
	 * status was never set returns null.
	 */
	public String getStockState() {
		return StockState;
	}
	public void setStockState(String stockState) {
		StockState = stockState;
	}
	public double getFloatBEP() {
		return FloatBEP;
	}
	public void setFloatBEP(double floatBEP) {
		FloatBEP = floatBEP;
	}
	public String getRecommandTime() {
		return RecommandTime;
	}
	public void setRecommandTime(String recommandTime) {
		RecommandTime = recommandTime;
	}
	private String StockCodeName;//名称
	private double FocusPrice;//关注价/最新价
	private double TargetPrice;//目标价
	private double StopPrice;//止损
	private double ClosePrice;//收盘价
	private int Position;//推荐仓位
	private String StockState;//状态：0正常，63停牌
	private double FloatBEP;//涨跌幅
	private String RecommandTime;;//推荐时间
}
