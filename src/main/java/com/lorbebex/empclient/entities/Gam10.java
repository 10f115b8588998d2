/*
 * Serializable record of three strings and one Double, built either empty or with all four values,
 * with plain getters and setters and no validation.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

/**
 * 位置实体
 */
public class Gam10 implements Serializable {
	private static final long serialVersionUID = 4169437238024450487L;
	private String gak00c;// 登录帐户
	private String gak01c;// 位置编码
	private String gak02c;// 位置名称
	/**
	 * This is a Double rather than a double, so it can be null, and unboxing it in arithmetic
	 * would then throw NullPointerException.
	 */
	private Double gak09f;// 位置金额

	public Gam10() {

	}

	public Gam10(String gak00c, String gak01c, String gak02c, Double gak09f) {
		this.gak00c = gak00c;
		this.gak01c = gak01c;
		this.gak02c = gak02c;
		this.gak09f = gak09f;
	}

	public String getGak00c() {
		return gak00c;
	}

	public void setGak00c(String gak00c) {
		this.gak00c = gak00c;
	}

	public String getGak01c() {
		return gak01c;
	}

	public void setGak01c(String gak01c) {
		this.gak01c = gak01c;
	}

	public String getGak02c() {
		return gak02c;
	}

	public void setGak02c(String gak02c) {
		this.gak02c = gak02c;
	}

	public Double getGak09f() {
		return gak09f;
	}

	public void setGak09f(Double gak09f) {
		this.gak09f = gak09f;
	}

}
