/*
 * Two-string key object whose equals and hashCode compare both strings by value and treat null as
 * equal to null. As a result, two separately built ids holding the same pair match each other in
 * hash-based collections.
 */
package com.lorbebex.empclient.entities;

/**
 * Gbm01Id entity.
 */

public class Gbm01Id implements java.io.Serializable {

	// Fields

	private String gba00c;
	private String gba01c;

	// Constructors

	/** default constructor */
	public Gbm01Id() {
	}

	/** full constructor */
	public Gbm01Id(String gba00c, String gba01c) {
		this.gba00c = gba00c;
		this.gba01c = gba01c;
	}

	// Property accessors

	public String getGba00c() {
		return this.gba00c;
	}

	/**
	 * The setters change the fields that equals and hashCode read, so an id must not be changed
	 * while it is a key in a HashMap or HashSet, or it sits in the wrong bucket.
	 */
	public void setGba00c(String gba00c) {
		this.gba00c = gba00c;
	}

	public String getGba01c() {
		return this.gba01c;
	}

	public void setGba01c(String gba01c) {
		this.gba01c = gba01c;
	}

	@Override
	public boolean equals(Object other) {
		// The checks run cheapest first: same reference, then null, then type. Because the type
		// test uses instanceof, subclasses are also accepted.
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof Gbm01Id))
			return false;
		Gbm01Id castOther = (Gbm01Id) other;

		// Each field matches when both values are null, or when both are non-null and equal. For
		// example, (null, "A") equals (null, "A") but not ("", "A").
		return ((this.getGba00c() == castOther.getGba00c()) || (this
				.getGba00c() != null
				&& castOther.getGba00c() != null && this.getGba00c().equals(
				castOther.getGba00c())))
				&& ((this.getGba01c() == castOther.getGba01c()) || (this
						.getGba01c() != null
						&& castOther.getGba01c() != null && this.getGba01c()
						.equals(castOther.getGba01c())));
	}

	@Override
	public int hashCode() {
		// With both fields null the result is 37*17+0=629, then 37*629+0=23273. Null fields
		// contribute 0, which keeps the hash consistent with how equals treats them.
		int result = 17;

		result = 37 * result
				+ (getGba00c() == null ? 0 : this.getGba00c().hashCode());
		result = 37 * result
				+ (getGba01c() == null ? 0 : this.getGba01c().hashCode());
		return result;
	}

}
