/*
 * Serializable holder for one answer text and its answer time, both strings. The fixed
 * serialVersionUID keeps saved instances deserializing.
 */
package com.dordanor.net;

import java.io.Serializable;

public class Zxhd implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Answer;
	private String AnsTime;
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		this.Answer = answer;
	}
	public String getAnsTime() {
		return AnsTime;
	}
	public void setAnsTime(String ansTime) {
		this.AnsTime = ansTime;
	}

}
