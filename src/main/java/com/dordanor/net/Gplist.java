package com.dordanor.net;

public class Gplist {
	 private String SECCODE;//股票代码
	 private String SECNAME;//股票名称
	 private String	 F005V;//状态：0正常，63停牌
	 private int	 XDBMASK;//无用
	 private String F001V;//代码
	 /**
	  * Prices here are whole numbers, unlike the double prices in the Group classes.
	  */
	 private int	 F003D;//昨收
	 private int	 F004D;//最新
	 private String F002V;//名称
	 private int F006N;//涨跌幅
}
