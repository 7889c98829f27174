/*
 * Holds a name and password pair that is given at construction and can be changed by setters, and
 * it is Serializable with a fixed version ID.
 */
package com.dordanor.net;

import java.io.Serializable;

public class Jzzh implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Passname;
	private String Password;

	/**
	 * Because this is the only constructor, the class has no no-argument constructor, so every
	 * instance needs both values when it is created.
	 */
	public Jzzh(String name, String word) {
		this.Passname = name;
		this.Password = word;
	}

	public void Jzzh(Jzzh jzzh) {

	}

	public String getPassname() {
		return Passname;
	}

	public void setPassname(String passname) {
		Passname = passname;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

}
