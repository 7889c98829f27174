/*
 * Holds one operation record for a person: operation and person IDs, time, name, attention,
 * target, stop-loss and current prices, current position, change and status, each with a plain
 * getter and setter.
 */
package com.dordanor.net;

//新模型
public class GroupNewsmbj {
	/**
	 * Both IDs default to 0 when never set, which cannot be told apart from a real ID of 0.
	 */
	private int OperateID;
	private int PersonID;
	private String RecommandTime;//时间
	private String StockCodeName;//名称
	private double FocusPrice;//关注价/最新价
	private double TargetPrice;//目标价
	/**
	 * All price and change fields are primitive doubles, so an unset value reads as 0.0, not null.
	 */
	public double getTargetPrice() {
		return TargetPrice;
	}
	public void setTargetPrice(double targetPrice) {
		TargetPrice = targetPrice;
	}
	public int getOperateID() {
		return OperateID;
	}
	public void setOperateID(int operateID) {
		OperateID = operateID;
	}
	public int getPersonID() {
		return PersonID;
	}
	public void setPersonID(int personID) {
		PersonID = personID;
	}
	public String getRecommandTime() {
		return RecommandTime;
	}
	public void setRecommandTime(String recommandTime) {
		RecommandTime = recommandTime;
	}
	public String getStockCodeName() {
		return StockCodeName;
	}
	public void setStockCodeName(String stockCodeName) {
		StockCodeName = stockCodeName;
	}
	public double getFocusPrice() {
		return FocusPrice;
	}
	public void setFocusPrice(double focusPrice) {
		FocusPrice = focusPrice;
	}
	public int getPosition() {
		return Position;
	}
	public void setPosition(int position) {
		Position = position;
	}
	public double getStopPrice() {
		return StopPrice;
	}
	public void setStopPrice(double stopPrice) {
		StopPrice = stopPrice;
	}
	public double getYield() {
		return Yield;
	}
	public void setYield(double yield) {
		Yield = yield;
	}
	/**
	 * Status is text, so suspended is the string "63", and a record whose status was never set
	 * returns null.
	 */
	public String getStockState() {
		return StockState;
	}
	public void setStockState(String stockState) {
		StockState = stockState;
	}
	public double getOperatePrice() {
		return OperatePrice;
	}
	public void setOperatePrice(double operatePrice) {
		OperatePrice = operatePrice;
	}
	/**
	 * The remaining fields are declared after the accessors, and Java still lets the methods above
	 * use them.
	 */
	private double StopPrice;//止损
	private double Yield;//涨跌幅
	private int Position;//当前仓位
	private String StockState;//状态：0正常，63停牌
	private double OperatePrice;//现价
}
