/*
 * Holds two int values, F002D and F004D, each of which reads 0 until set.
 */
package com.dordanor.net;

public class Syhsj {
	private int F002D;
	private int F004D;
	public int getF002D() {
		return F002D;
	}
	public void setF002D(int f002d) {
		F002D = f002d;
	}
	public int getF004D() {
		return F004D;
	}
	public void setF004D(int f004d) {
		F004D = f004d;
	}

}
