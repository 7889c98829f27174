/*
 * Holds one question with its type, time, display state and a list of Groupwdhd answers. Both this
 * class and Groupwdhd are Serializable, so the answers can serialize with it.
 */
package com.dordanor.net;

import java.io.Serializable;
import java.util.List;

//操盘问答
//zdpd:默认为0，1是收缩，2是扩展
public class Groupwdtw implements Serializable {
	private static final long serialVersionUID = 1L;
	private int zdpd;
	/**
	 * The list is stored by reference: setAnswerItems keeps the caller's list and getAnswerItems
	 * hands it back, so later changes to that list show here. It stays null until set, and
	 * serializing it also requires the List implementation itself to be serializable.
	 */
	private List<Groupwdhd> answerItems;
	private String Question;
	//QuestionType	String	问题类型
	private String QuestionType;//0,置顶讯息  1,清仓通知  2,布局通知  3,操盘问答  4,滚动讯息
	private String RegTime;
	public String getQuestionType() {
		return QuestionType;
	}
	public void setQuestionType(String questionType) {
		QuestionType = questionType;
	}
	public int getZdpd() {
		return zdpd;
	}
	public void setZdpd(int zdpd) {
		this.zdpd = zdpd;
	}
	public List<Groupwdhd> getAnswerItems() {
		return answerItems;
	}
	public void setAnswerItems(List<Groupwdhd> answerItems) {
		this.answerItems = answerItems;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getRegTime() {
		return RegTime;
	}
	public void setRegTime(String regTime) {
		RegTime = regTime;
	}
	
	

}
