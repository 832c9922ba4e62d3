/*
 * Plain record of one card entry, every value kept as a String, with a check_b flag that starts
 * false rather than null.
 */
package com.quavirex.haoyi.node;

public class cardRecord {

	/**
	 * Amounts and dates are plain strings, so nothing is parsed or range-checked when they are
	 * set.
	 */
	String sum;
	String gqtatus;
	String gqdate;
	String card_id;
	String card_text;
	String yxq;
	String kyje;
	/**
	 * Starts false, so getCheck_b returns false for an untouched entry and returns null only if
	 * setCheck_b was given null.
	 */
	Boolean check_b = false;
	String title;
	
	
	public Boolean getCheck_b() {
		return check_b;
	}
	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public void setCheck_b(Boolean check_b) {
		this.check_b = check_b;
	}


	public String getKyje() {
		return kyje;
	}


	public void setKyje(String kyje) {
		this.kyje = kyje;
	}


	public String getYxq() {
		return yxq;
	}


	public void setYxq(String yxq) {
		this.yxq = yxq;
	}


	public String getCard_text() {
		return card_text;
	}


	public void setCard_text(String card_text) {
		this.card_text = card_text;
	}


	public String getCard_id() {
		return card_id;
	}


	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}


	public String getSum() {
		return sum;
	}


	public void setSum(String sum) {
		this.sum = sum;
	}


	public String getGqdate() {
		return gqdate;
	}


	public void setGqdate(String gqdate) {
		this.gqdate = gqdate;
	}


	public String getGqtatus() {
		return gqtatus;
	}


	public void setGqtatus(String gqtatus) {
		this.gqtatus = gqtatus;
	}
	
	
}
