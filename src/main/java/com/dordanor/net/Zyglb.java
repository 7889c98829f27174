package com.dordanor.net;

//股票结果列表
public class Zyglb {
	private String StockName;//股票名称
	private String StockCode;//股票代码
	private String StockResult;//结果
	/**
	 * RegTime is kept as the raw "/Date(ms)/" string. ZygAdapter keeps its digits and formats them.
	 */
	private String RegTime;
	public String getStockName() {
		return StockName;
	}
	public void setStockName(String stockName) {
		StockName = stockName;
	}
	public String getStockCode() {
		return StockCode;
	}
	public void setStockCode(String stockCode) {
		StockCode = stockCode;
	}
	public String getStockResult() {
		return StockResult;
	}
	public void setStockResult(String stockResult) {
		StockResult = stockResult;
	}
	public String getRegTime() {
		return RegTime;
	}
	public void setRegTime(String regTime) {
		RegTime = regTime;
	}
}
