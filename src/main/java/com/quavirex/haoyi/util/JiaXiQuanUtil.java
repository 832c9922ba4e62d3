/*
 * Mutable record of ten string fields for one coupon entry, as its own comments label them. Each
 * setter stores the value as given and each getter returns it, with no validation or conversion.
 */
package com.quavirex.haoyi.util;

public class JiaXiQuanUtil {
	/**
	 * Every field starts as null and stays null until its setter runs.
	 */
	private String title;// 融资标题
	private String gqdate;// 过期日期
	private String gqtatus;// 加息券状态
	/**
	 * The amount is held as a String, so it keeps whatever text form it was given, and callers
	 * must parse it before doing arithmetic.
	 */
	private String sum;// 加息券
	private String card_id;// 加息券卡号
	private String syzh;// 所有账户
	/**
	 * The fields from here on have no label; like the others they are plain strings, so any date
	 * or amount parsing is left to the caller.
	 */
	private String kyje;
	private String accunt_type;
	private String ksdate;
	private String usestatus;
	
	public String getUsestatus() {
		return usestatus;
	}

	public void setUsestatus(String usestatus) {
		this.usestatus = usestatus;
	}

	public String getKsdate() {
		return ksdate;
	}

	public void setKsdate(String ksdate) {
		this.ksdate = ksdate;
	}

	public String getAccunt_type() {
		return accunt_type;
	}

	public void setAccunt_type(String accunt_type) {
		this.accunt_type = accunt_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getSum() {
		return sum;
	}

	public void setGqdate(String gqdate) {
		this.gqdate = gqdate;
	}

	public String getGqdate() {
		return gqdate;
	}

	public void setGqtatus(String gqtatus) {
		this.gqtatus = gqtatus;
	}

	public String getGqtatus() {
		return gqtatus;
	}
}
