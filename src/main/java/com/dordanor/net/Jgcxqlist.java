/*
 * Holds one stock's basic plan data: IDs, code, name, operating plan, risk/benefit ratio, buy
 * interval, position, damage, recommended reason and surplus, each with a plain getter and setter.
 */
package com.dordanor.net;

//股票基本信息
public class Jgcxqlist {
	private int ID; 
	private int PID;
	private String CodeId;
	private String CodeName;
	private String OperatingPlan;
	/**
	 * The ratio is kept as a String, not a number, so it is stored exactly as supplied.
	 */
	private String Riskbenefitratio;
	/**
	 * BuyInterval, Damage and Surplus are boxed Double values, so they read null until set, and
	 * unboxing that null into a double throws NullPointerException.
	 */
	private Double BuyInterval;
	/**
	 * Positions is a primitive int, so unlike the Double fields it reads 0 rather than null when
	 * unset.
	 */
	private int Positions;
	private Double Damage;
	private String RecommendedReason;
	private Double Surplus;
	public Double getSurplus() {
		return Surplus;
	}
	public void setSurplus(Double surplus) {
		Surplus = surplus;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getPID() {
		return PID;
	}
	public void setPID(int pID) {
		PID = pID;
	}
	public String getCodeId() {
		return CodeId;
	}
	public void setCodeId(String codeId) {
		CodeId = codeId;
	}
	public String getCodeName() {
		return CodeName;
	}
	public void setCodeName(String codeName) {
		CodeName = codeName;
	}
	public String getOperatingPlan() {
		return OperatingPlan;
	}
	public void setOperatingPlan(String operatingPlan) {
		OperatingPlan = operatingPlan;
	}
	public String getRiskbenefitratio() {
		return Riskbenefitratio;
	}
	public void setRiskbenefitratio(String riskbenefitratio) {
		Riskbenefitratio = riskbenefitratio;
	}
	public Double getBuyInterval() {
		return BuyInterval;
	}
	public void setBuyInterval(Double buyInterval) {
		BuyInterval = buyInterval;
	}
	public int getPositions() {
		return Positions;
	}
	public void setPositions(int positions) {
		Positions = positions;
	}
	public Double getDamage() {
		return Damage;
	}
	public void setDamage(Double damage) {
		Damage = damage;
	}
	public String getRecommendedReason() {
		return RecommendedReason;
	}
	public void setRecommendedReason(String recommendedReason) {
		RecommendedReason = recommendedReason;
	}
	
}
