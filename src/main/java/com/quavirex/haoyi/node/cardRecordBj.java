/*
 * Record of one card entry like cardRecord, adding ksdate, usestatus and syzh and lacking
 * card_text, yxq and title; all values are Strings.
 */
package com.quavirex.haoyi.node;

public class cardRecordBj {
	String card_id;
	String sum;
	String ksdate;
	String gqdate;
	String gqtatus;
	String usestatus;
	String kyje;
	String syzh;
	/**
	 * Starts false as in cardRecord, so an entry never set reads false, while setCheck_b(null)
	 * makes getCheck_b return null.
	 */
	Boolean check_b = false;
	
	public Boolean getCheck_b() {
		return check_b;
	}
	public void setCheck_b(Boolean check_b) {
		this.check_b = check_b;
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
	public String getKsdate() {
		return ksdate;
	}
	public void setKsdate(String ksdate) {
		this.ksdate = ksdate;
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
	public String getUsestatus() {
		return usestatus;
	}
	public void setUsestatus(String usestatus) {
		this.usestatus = usestatus;
	}
	public String getKyje() {
		return kyje;
	}
	public void setKyje(String kyje) {
		this.kyje = kyje;
	}
	public String getSyzh() {
		return syzh;
	}
	public void setSyzh(String syzh) {
		this.syzh = syzh;
	}
	
	
}
