/*
 * Mutable holder for one stock row: its code, name, current price and yesterday's price. The
 * values can be set all at once with list(...) or one by one.
 */
package com.dordanor.net;

public class WdZxlb {
	private String StockCode;
	private String StockName;
	/**
	 * Boxed Double, so an unset price is null, and unboxing it in arithmetic throws
	 * NullPointerException.
	 */
	private Double CurrentPrice;
	private Double YesterdayPrice;

	/**
	 * Overwrites all four fields in one call and returns nothing.
	 */
	public void list(String code, String name, Double price, Double yester) {
		this.StockCode = code;
		this.StockName = name;
		this.CurrentPrice = price;
		this.YesterdayPrice = yester;
	}

	public Double getCurrentPrice() {
		return CurrentPrice;
	}

	public void setCurrentPrice(Double currentPrice) {
		CurrentPrice = currentPrice;
	}

	public Double getYesterdayPrice() {
		return YesterdayPrice;
	}

	public void setYesterdayPrice(Double yesterdayPrice) {
		YesterdayPrice = yesterdayPrice;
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

}
