/*
 * Mutable holder for five string values, F001N through F005N, and a date string. It is filled
 * either by the six-argument constructor or field by field with setters. Nothing parses or checks
 * the values.
 */
package com.dordanor.net;

public class OHLCEntity {
	private String F001N;
	private String F002N;
	private String F003N;
	private String F004N;
	private String F005N;
	//date
	private String  TDATE;
	public OHLCEntity() {
		
	}
	/**
	 * Arguments map in order to F001N through F005N and then TDATE. All six are String, so passing
	 * two of them in the wrong order still compiles without warning.
	 */
	public OHLCEntity(String f001n,String f002n,String f003n,String f004n,String f005n,String date) {
		this.F001N=f001n;
		this.F002N=f002n;
		this.F003N=f003n;
		this.F004N=f004n;
		this.F005N=f005n;
		this.TDATE=date;
	}
	public String getF001N() {
		return F001N;
	}

	public void setF001N(String f001n) {
		this.F001N = f001n;
	}

	public String getF002N() {
		return F002N;
	}

	public void setF002N(String f002n) {
		this.F002N = f002n;
	}

	public String getF003N() {
		return F003N;
	}

	public void setF003N(String f003n) {
		this.F003N = f003n;
	}

	public String getF004N() {
		return F004N;
	}

	public void setF004N(String f004n) {
		this.F004N = f004n;
	}

	public String getF005N() {
		return F005N;
	}

	public void setF005N(String f005n) {
		F005N = f005n;
	}

	public String getTDATE() {
		return TDATE;
	}

	public void setTDATE(String tDATE) {
		this.TDATE = tDATE;
	}

}
