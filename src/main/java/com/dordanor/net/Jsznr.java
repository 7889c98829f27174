/*
 * Holds one poker card display record: a card ID, a date, an integration string and, for each of
 * four cards A to D, a value, a line and a description, all behind plain getters and setters.
 */
package com.dordanor.net;

//首页扑克牌
public class Jsznr {
	/**
	 * Integration is declared apart from the other strings but behaves the same way, reading null
	 * until set.
	 */
	private String Integration;

	public String getIntegration() {
		return Integration;
	}
	public void setIntegration(String integration) {
		Integration = integration;
	}
	/**
	 * PokerID is the only int field and defaults to 0, and every other field is a String.
	 */
	private int PokerID;
	public int getPokerID() {
		return PokerID;
	}
	public void setPokerID(int pokerID) {
		PokerID = pokerID;
	}
	public String getPokerDate() {
		return PokerDate;
	}
	public void setPokerDate(String pokerDate) {
		PokerDate = pokerDate;
	}
	/**
	 * The A to D getters and setters are parallel: each card has its own value, line and
	 * description field, so updating card A touches only PokerA, PokerALine and PokerADesc.
	 */
	public String getPokerA() {
		return PokerA;
	}
	public void setPokerA(String pokerA) {
		PokerA = pokerA;
	}
	public String getPokerB() {
		return PokerB;
	}
	public void setPokerB(String pokerB) {
		PokerB = pokerB;
	}
	public String getPokerC() {
		return PokerC;
	}
	public void setPokerC(String pokerC) {
		PokerC = pokerC;
	}
	public String getPokerD() {
		return PokerD;
	}
	public void setPokerD(String pokerD) {
		PokerD = pokerD;
	}
	public String getPokerALine() {
		return PokerALine;
	}
	public void setPokerALine(String pokerALine) {
		PokerALine = pokerALine;
	}
	public String getPokerBLine() {
		return PokerBLine;
	}
	public void setPokerBLine(String pokerBLine) {
		PokerBLine = pokerBLine;
	}
	public String getPokerCLine() {
		return PokerCLine;
	}
	public void setPokerCLine(String pokerCLine) {
		PokerCLine = pokerCLine;
	}
	public String getPokerDLine() {
		return PokerDLine;
	}
	public void setPokerDLine(String pokerDLine) {
		PokerDLine = pokerDLine;
	}
	public String getPokerADesc() {
		return PokerADesc;
	}
	public void setPokerADesc(String pokerADesc) {
		PokerADesc = pokerADesc;
	}
	public String getPokerBDesc() {
		return PokerBDesc;
	}
	public void setPokerBDesc(String pokerBDesc) {
		PokerBDesc = pokerBDesc;
	}
	public String getPokerCDesc() {
		return PokerCDesc;
	}
	public void setPokerCDesc(String pokerCDesc) {
		PokerCDesc = pokerCDesc;
	}
	public String getPokerDDesc() {
		return PokerDDesc;
	}
	public void setPokerDDesc(String pokerDDesc) {
		PokerDDesc = pokerDDesc;
	}
	/**
	 * The remaining thirteen fields are declared after their accessors, which Java allows.
	 */
	private String PokerDate;
	private String PokerA;
	private String PokerB;
	private String PokerC;
	private String PokerD;
	private String PokerALine;
	private String PokerBLine;
	private String PokerCLine;
	private String PokerDLine;
	private String PokerADesc;
	private String PokerBDesc;
	private String PokerCDesc;
	private String PokerDDesc;
}
