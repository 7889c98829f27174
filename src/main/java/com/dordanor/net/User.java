/*
 * Mutable holder for a user's session and status: an int access code, an access token with its
 * expiry time, client uid and auth strings, a head-picture address, integration, and several state
 * flags. Every flag (phone binding, fPState, professional and VIP application) is a string rather
 * than a boolean, so callers must compare the text values themselves.
 */
package com.dordanor.net;

public class User {
	//判断是否绑定手机
	private String isBindPhone;
	
	private String headPicture;// 头像地址
	/**
	 * Primitive int, so it reads 0 until set, whereas the string fields start as null.
	 */
	private int access_code;
	private String access_token;
	/**
	 * The expiry is kept as raw text, and no method here compares it with the current time.
	 */
	private String expires_time;
	private String client_uid;
	private String client_auth;
	private String integration;
	//创富执行状态
	private String fPState;
	
	//专业服务是否申请
	private String professionalIsApply;
	//VIP服务是否申请
	private String vipIsApply;
	
	
	public String getfPState() {
		return fPState;
	}
	public void setfPState(String fPState) {
		this.fPState = fPState;
	}
	public String getProfessionalIsApply() {
		return professionalIsApply;
	}
	public void setProfessionalIsApply(String professionalIsApply) {
		this.professionalIsApply = professionalIsApply;
	}
	public String getVipIsApply() {
		return vipIsApply;
	}
	public void setVipIsApply(String vipIsApply) {
		this.vipIsApply = vipIsApply;
	}
	public String getIsBindPhone() {
		return isBindPhone;
	}
	public void setIsBindPhone(String isBindPhone) {
		this.isBindPhone = isBindPhone;
	}
	public int getAccess_code() {
		return access_code;
	}
	public void setAccess_code(int access_code) {
		this.access_code = access_code;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getExpires_time() {
		return expires_time;
	}
	public void setExpires_time(String expires_time) {
		this.expires_time = expires_time;
	}
	public String getClient_uid() {
		return client_uid;
	}
	public void setClient_uid(String client_uid) {
		this.client_uid = client_uid;
	}
	public String getClient_auth() {
		return client_auth;
	}
	public void setClient_auth(String client_auth) {
		this.client_auth = client_auth;
	}
	public String getIntegration() {
		return integration;
	}
	public void setIntegration(String integration) {
		this.integration = integration;
	}
	public String getHeadPicture() {
		return headPicture;
	}
	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}

}
