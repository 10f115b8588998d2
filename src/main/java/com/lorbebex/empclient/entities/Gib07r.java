/*
 * Holds one record of amount and count values, almost all as strings, plus a list of OtherPay
 * entries, as a plain mutable bean that can be Java-serialized. Instances are built either in one
 * call to the positional constructor or empty and then filled field by field through the setters.
 * No method parses, sums or checks the values, so any text, including null or an empty string, is
 * stored as given. Because equals and hashCode are not overridden, two instances with identical
 * values still compare unequal and hash by identity.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;
import java.util.List;

public class Gib07r implements Serializable {
	
	/**
	 * Each of these fields is a String even where the name reads like a sum or a quantity, so a
	 * caller that needs arithmetic must parse the text itself and decide how to treat null, blank
	 * or malformed input; nothing in this class rejects such values.
	 */
	private String day_date;
    private String cash_card;
    private String cash_srv;
    private String cash_good;
    private String cash_total;
    private String credit_card;
    private String credit_srv;
    private String credit_good;
    private String credit_total;
    private String revene;
    private String outcome;
    private String profit;
    private String defict;
    private String returnamt;
    private String pay_card_srv;
    private String pay_card_good;
    private String pay_coupon;
    private String pay_coupon2;
    private String pay_coupon3;
    private String pay_manager;
    private String sale_card_total;
    private String pay_card_srv_act;
    private String draw_total;
    private String work_pref;
    private String cust_quan;
    private String pay_manager_prj;
    private String pay_coupon_srv;
    private String pay_coupon2_srv;
    private String pay_coupon3_srv;
    private String pay_manager_good;
    private String pay_coupon_good;
    private String pay_coupon2_good;
    private String pay_coupon3_good;
    private String pay_coupon_price;
    private String pay_coupon_cash_price;
    private String pay_coupon_card_price;
    /**
     * The only non-String field; for Java serialization of a Gib07r to succeed, the list object
     * and every element in it must also be serializable, otherwise writing the object throws
     * NotSerializableException.
     */
    private List<OtherPay> opay;
	public String getDay_date() {
		return day_date;
	}
	public void setDay_date(String day_date) {
		this.day_date = day_date;
	}
	public String getCash_card() {
		return cash_card;
	}
	public void setCash_card(String cash_card) {
		this.cash_card = cash_card;
	}
	public String getCash_srv() {
		return cash_srv;
	}
	public void setCash_srv(String cash_srv) {
		this.cash_srv = cash_srv;
	}
	public String getCash_good() {
		return cash_good;
	}
	public void setCash_good(String cash_good) {
		this.cash_good = cash_good;
	}
	public String getCash_total() {
		return cash_total;
	}
	public void setCash_total(String cash_total) {
		this.cash_total = cash_total;
	}
	public String getCredit_card() {
		return credit_card;
	}
	public void setCredit_card(String credit_card) {
		this.credit_card = credit_card;
	}
	public String getCredit_srv() {
		return credit_srv;
	}
	public void setCredit_srv(String credit_srv) {
		this.credit_srv = credit_srv;
	}
	public String getCredit_good() {
		return credit_good;
	}
	public void setCredit_good(String credit_good) {
		this.credit_good = credit_good;
	}
	public String getCredit_total() {
		return credit_total;
	}
	public void setCredit_total(String credit_total) {
		this.credit_total = credit_total;
	}
	public String getRevene() {
		return revene;
	}
	public void setRevene(String revene) {
		this.revene = revene;
	}
	public String getOutcome() {
		return outcome;
	}
	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}
	public String getProfit() {
		return profit;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public String getDefict() {
		return defict;
	}
	public void setDefict(String defict) {
		this.defict = defict;
	}
	public String getReturnamt() {
		return returnamt;
	}
	public void setReturnamt(String returnamt) {
		this.returnamt = returnamt;
	}
	public String getPay_card_srv() {
		return pay_card_srv;
	}
	public void setPay_card_srv(String pay_card_srv) {
		this.pay_card_srv = pay_card_srv;
	}
	public String getPay_card_good() {
		return pay_card_good;
	}
	public void setPay_card_good(String pay_card_good) {
		this.pay_card_good = pay_card_good;
	}
	public String getPay_coupon() {
		return pay_coupon;
	}
	public void setPay_coupon(String pay_coupon) {
		this.pay_coupon = pay_coupon;
	}
	public String getPay_coupon2() {
		return pay_coupon2;
	}
	public void setPay_coupon2(String pay_coupon2) {
		this.pay_coupon2 = pay_coupon2;
	}
	public String getPay_coupon3() {
		return pay_coupon3;
	}
	public void setPay_coupon3(String pay_coupon3) {
		this.pay_coupon3 = pay_coupon3;
	}
	public String getPay_manager() {
		return pay_manager;
	}
	public void setPay_manager(String pay_manager) {
		this.pay_manager = pay_manager;
	}
	public String getSale_card_total() {
		return sale_card_total;
	}
	public void setSale_card_total(String sale_card_total) {
		this.sale_card_total = sale_card_total;
	}
	public String getPay_card_srv_act() {
		return pay_card_srv_act;
	}
	public void setPay_card_srv_act(String pay_card_srv_act) {
		this.pay_card_srv_act = pay_card_srv_act;
	}
	public String getDraw_total() {
		return draw_total;
	}
	public void setDraw_total(String draw_total) {
		this.draw_total = draw_total;
	}
	public String getWork_pref() {
		return work_pref;
	}
	public void setWork_pref(String work_pref) {
		this.work_pref = work_pref;
	}
	public String getCust_quan() {
		return cust_quan;
	}
	public void setCust_quan(String cust_quan) {
		this.cust_quan = cust_quan;
	}
	public String getPay_manager_prj() {
		return pay_manager_prj;
	}
	public void setPay_manager_prj(String pay_manager_prj) {
		this.pay_manager_prj = pay_manager_prj;
	}
	public String getPay_coupon_srv() {
		return pay_coupon_srv;
	}
	public void setPay_coupon_srv(String pay_coupon_srv) {
		this.pay_coupon_srv = pay_coupon_srv;
	}
	public String getPay_coupon2_srv() {
		return pay_coupon2_srv;
	}
	public void setPay_coupon2_srv(String pay_coupon2_srv) {
		this.pay_coupon2_srv = pay_coupon2_srv;
	}
	public String getPay_coupon3_srv() {
		return pay_coupon3_srv;
	}
	public void setPay_coupon3_srv(String pay_coupon3_srv) {
		this.pay_coupon3_srv = pay_coupon3_srv;
	}
	public String getPay_manager_good() {
		return pay_manager_good;
	}
	public void setPay_manager_good(String pay_manager_good) {
		this.pay_manager_good = pay_manager_good;
	}
	public String getPay_coupon_good() {
		return pay_coupon_good;
	}
	public void setPay_coupon_good(String pay_coupon_good) {
		this.pay_coupon_good = pay_coupon_good;
	}
	public String getPay_coupon2_good() {
		return pay_coupon2_good;
	}
	public void setPay_coupon2_good(String pay_coupon2_good) {
		this.pay_coupon2_good = pay_coupon2_good;
	}
	public String getPay_coupon3_good() {
		return pay_coupon3_good;
	}
	public void setPay_coupon3_good(String pay_coupon3_good) {
		this.pay_coupon3_good = pay_coupon3_good;
	}
	public String getPay_coupon_price() {
		return pay_coupon_price;
	}
	public void setPay_coupon_price(String pay_coupon_price) {
		this.pay_coupon_price = pay_coupon_price;
	}
	public String getPay_coupon_cash_price() {
		return pay_coupon_cash_price;
	}
	public void setPay_coupon_cash_price(String pay_coupon_cash_price) {
		this.pay_coupon_cash_price = pay_coupon_cash_price;
	}
	public String getPay_coupon_card_price() {
		return pay_coupon_card_price;
	}
	public void setPay_coupon_card_price(String pay_coupon_card_price) {
		this.pay_coupon_card_price = pay_coupon_card_price;
	}
	/**
	 * Returns the stored list reference itself, so adding to or removing from the returned list
	 * changes this object's contents; null is returned when no list has been set.
	 */
	public List<OtherPay> getOpay() {
		return opay;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list are seen through getOpay.
	 */
	public void setOpay(List<OtherPay> opay) {
		this.opay = opay;
	}
	
	/**
	 * Assigns all 37 arguments to the field of the same name in declaration order. Since 36 of
	 * them are Strings, passing two values in swapped positions still compiles and silently lands
	 * them in the wrong fields, so callers must follow this exact parameter order; for example,
	 * the fourth argument always becomes cash_good and the fifth cash_total. The list is stored by
	 * reference, as in setOpay.
	 */
	public Gib07r(String day_date, String cash_card, String cash_srv,
			String cash_good, String cash_total, String credit_card,
			String credit_srv, String credit_good, String credit_total,
			String revene, String outcome, String profit, String defict,
			String returnamt, String pay_card_srv, String pay_card_good,
			String pay_coupon, String pay_coupon2, String pay_coupon3,
			String pay_manager, String sale_card_total,
			String pay_card_srv_act, String draw_total, String work_pref,
			String cust_quan, String pay_manager_prj, String pay_coupon_srv,
			String pay_coupon2_srv, String pay_coupon3_srv,
			String pay_manager_good, String pay_coupon_good,
			String pay_coupon2_good, String pay_coupon3_good,
			String pay_coupon_price, String pay_coupon_cash_price,
			String pay_coupon_card_price, List<OtherPay> opay) {
		super();
		this.day_date = day_date;
		this.cash_card = cash_card;
		this.cash_srv = cash_srv;
		this.cash_good = cash_good;
		this.cash_total = cash_total;
		this.credit_card = credit_card;
		this.credit_srv = credit_srv;
		this.credit_good = credit_good;
		this.credit_total = credit_total;
		this.revene = revene;
		this.outcome = outcome;
		this.profit = profit;
		this.defict = defict;
		this.returnamt = returnamt;
		this.pay_card_srv = pay_card_srv;
		this.pay_card_good = pay_card_good;
		this.pay_coupon = pay_coupon;
		this.pay_coupon2 = pay_coupon2;
		this.pay_coupon3 = pay_coupon3;
		this.pay_manager = pay_manager;
		this.sale_card_total = sale_card_total;
		this.pay_card_srv_act = pay_card_srv_act;
		this.draw_total = draw_total;
		this.work_pref = work_pref;
		this.cust_quan = cust_quan;
		this.pay_manager_prj = pay_manager_prj;
		this.pay_coupon_srv = pay_coupon_srv;
		this.pay_coupon2_srv = pay_coupon2_srv;
		this.pay_coupon3_srv = pay_coupon3_srv;
		this.pay_manager_good = pay_manager_good;
		this.pay_coupon_good = pay_coupon_good;
		this.pay_coupon2_good = pay_coupon2_good;
		this.pay_coupon3_good = pay_coupon3_good;
		this.pay_coupon_price = pay_coupon_price;
		this.pay_coupon_cash_price = pay_coupon_cash_price;
		this.pay_coupon_card_price = pay_coupon_card_price;
		this.opay = opay;
	}
	
	/**
	 * Leaves every field null, including the list, so getOpay returns null until setOpay or the
	 * full constructor supplies one; code reading a bean made this way must allow for null in any
	 * getter.
	 */
	public Gib07r() {
		super();
	}

	/**
	 * Fixes the serialization version, so a stream written by an older build of this class still
	 * reads into a newer one as long as field changes stay compatible; changing this number makes
	 * previously serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2941862160653438825L;
	

}
