/*
 * Holds one answer and its time string, and it is Serializable so it can sit inside the serialized
 * answer list of a Groupwdtw.
 */
package com.dordanor.net;

import java.io.Serializable;

public class Groupwdhd implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Answer;
	private String RegTime;

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public String getRegTime() {
		return RegTime;
	}

	public void setRegTime(String regTime) {
		RegTime = regTime;
	}

	

}
