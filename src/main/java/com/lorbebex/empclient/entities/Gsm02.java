/*
 * Holds five string values under short coded names, set either all at once through the
 * five-argument constructor or one by one through the setters. The class does no checking or
 * conversion. It implements Serializable with a fixed UID, so changing the fields affects
 * compatibility with data serialized earlier.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class Gsm02 implements Serializable {

	private static final long serialVersionUID = -4739637175758114065L;


	private String gsb00c;

	private String gsb01c;

	private String gsb02c;

	private String gsb03c;

	private String gsb04c;

	public Gsm02() {
	}


	/**
	 * The arguments are assigned in the same order as the numeric suffixes of the field names.
	 */
	public Gsm02(String gsb00c, String gsb01c, String gsb02c, String gsb03c, String gsb04c) {
		this.gsb00c = gsb00c;
		this.gsb01c = gsb01c;
		this.gsb02c = gsb02c;
		this.gsb03c = gsb03c;
		this.gsb04c = gsb04c;
	}

	public String getGsb00c() {
		return this.gsb00c;
	}

	public void setGsb00c(String gsb00c) {
		this.gsb00c = gsb00c;
	}

	public String getGsb01c() {
		return this.gsb01c;
	}

	public void setGsb01c(String gsb01c) {
		this.gsb01c = gsb01c;
	}

	public String getGsb02c() {
		return this.gsb02c;
	}

	public void setGsb02c(String gsb02c) {
		this.gsb02c = gsb02c;
	}

	public String getGsb03c() {
		return this.gsb03c;
	}

	public void setGsb03c(String gsb03c) {
		this.gsb03c = gsb03c;
	}

	public String getGsb04c() {
		return this.gsb04c;
	}

	public void setGsb04c(String gsb04c) {
		this.gsb04c = gsb04c;
	}

}
