/*
 * Serializable record of thirteen values: nine String, one Integer and three Double. It has plain
 * getters and setters and two constructors, one empty and one taking every field. Nothing is
 * computed, validated or defaulted, so any field that is never set stays null.
 */
package com.lorbebex.empclient.entities;

/**
 * Gdm01 entity.
 */

public class Gdm01 implements java.io.Serializable {

	// Fields
	private static final long serialVersionUID = 3114599643978358664L;
	private String gda00c;
	private String gda01c;
	private String gda02c;
	private String gda03c;
	private String gda04c;
	/**
	 * This is a boxed Integer, so it may be null and must be checked before unboxing.
	 */
	private Integer gda05i;
	private String gda06c;
	private String gda07c;
	private String gda08c;
	private String gda09c;
	/**
	 * The three Double fields may be null, and summing them without a check throws
	 * NullPointerException on unboxing. As binary floating point they can also show rounding, for
	 * example 0.1+0.2 gives 0.30000000000000004.
	 */
	private Double gda10f;
	private Double gda11f;
	private Double gda12f;

	public String getGda00c() {
		return gda00c;
	}

	public void setGda00c(String gda00c) {
		this.gda00c = gda00c;
	}

	public String getGda01c() {
		return gda01c;
	}

	public void setGda01c(String gda01c) {
		this.gda01c = gda01c;
	}

	public String getGda02c() {
		return gda02c;
	}

	public void setGda02c(String gda02c) {
		this.gda02c = gda02c;
	}

	public String getGda03c() {
		return gda03c;
	}

	public void setGda03c(String gda03c) {
		this.gda03c = gda03c;
	}

	public String getGda04c() {
		return gda04c;
	}

	public void setGda04c(String gda04c) {
		this.gda04c = gda04c;
	}

	public Integer getGda05i() {
		return gda05i;
	}

	public void setGda05i(Integer gda05i) {
		this.gda05i = gda05i;
	}

	public String getGda06c() {
		return gda06c;
	}

	public void setGda06c(String gda06c) {
		this.gda06c = gda06c;
	}

	public String getGda07c() {
		return gda07c;
	}

	public void setGda07c(String gda07c) {
		this.gda07c = gda07c;
	}

	public String getGda08c() {
		return gda08c;
	}

	public void setGda08c(String gda08c) {
		this.gda08c = gda08c;
	}

	public String getGda09c() {
		return gda09c;
	}

	public void setGda09c(String gda09c) {
		this.gda09c = gda09c;
	}

	public Double getGda10f() {
		return gda10f;
	}

	public void setGda10f(Double gda10f) {
		this.gda10f = gda10f;
	}

	public Double getGda11f() {
		return gda11f;
	}

	public void setGda11f(Double gda11f) {
		this.gda11f = gda11f;
	}

	public Double getGda12f() {
		return gda12f;
	}

	public void setGda12f(Double gda12f) {
		this.gda12f = gda12f;
	}

	// Constructors

	/** full constructor */
	public Gdm01(String gda00c, String gda01c, String gda02c, String gda03c,
			String gda04c, Integer gda05i, String gda06c, String gda07c,
			String gda08c, String gda09c, Double gda10f, Double gda11f,
			Double gda12f) {
		// Thirteen positional arguments with runs of the same type (gda06c through gda09c, and the
		// three Doubles), so a swapped pair compiles without warning. The order follows the field
		// declarations.
		this.gda00c = gda00c;
		this.gda01c = gda01c;
		this.gda02c = gda02c;
		this.gda03c = gda03c;
		this.gda04c = gda04c;
		this.gda05i = gda05i;
		this.gda06c = gda06c;
		this.gda07c = gda07c;
		this.gda08c = gda08c;
		this.gda09c = gda09c;
		this.gda10f = gda10f;
		this.gda11f = gda11f;
		this.gda12f = gda12f;
	}

	/** default constructor */
	public Gdm01() {

	}
}
