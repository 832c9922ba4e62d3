/*
 * Mutable record of six strings for one card entry: expiry and start dates, a status, a sum, a use
 * status and a card id. These are read and written through plain accessors that do no checking.
 */
package com.quavirex.haoyi.util;

public class TeQuanUtil {
	private String gqdate;
	private String ksdate;
	private String gqtatus;
	/**
	 * The sum is stored as text and must be parsed before any arithmetic.
	 */
	private String sum;
	private String usestatus;
	private String card_id;
	
	public String getGqtatus() {
		return gqtatus;
	}
	public void setGqtatus(String gqtatus) {
		this.gqtatus = gqtatus;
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
	public String getKsdate() {
		return ksdate;
	}
	public void setKsdate(String ksdate) {
		this.ksdate = ksdate;
	}
	public String getUsestatus() {
		return usestatus;
	}
	public void setUsestatus(String usestatus) {
		this.usestatus = usestatus;
	}
	
}
