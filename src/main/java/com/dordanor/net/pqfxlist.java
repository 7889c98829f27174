/*
 * Pairs a list of pqfxxq entries with a zzdtype string. The list reference is stored and returned
 * as is.
 */
package com.dordanor.net;

import java.util.List;

public class pqfxlist {
	private List<pqfxxq> list;
	private String zzdtype;
	public List<pqfxxq> getList() {
		return list;
	}
	public void setList(List<pqfxxq> list) {
		this.list = list;
	}
	public String getZzdtype() {
		return zzdtype;
	}
	public void setZzdtype(String zzdtype) {
		this.zzdtype = zzdtype;
	}

}
