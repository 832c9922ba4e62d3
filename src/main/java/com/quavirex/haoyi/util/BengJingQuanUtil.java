/*
 * Holds one record's values as plain strings, with a getter and setter for each. Nothing is
 * parsed, checked or derived, so every field reads back exactly as last set and is null until its
 * setter runs.
 */
package com.quavirex.haoyi.util;

public class BengJingQuanUtil {
	private String card_id;//卡Id
	private String kyje;//可用金额
	private String syzh;//使用条件
	private String gqtatus;//过期天数
	private String sum;//卷所有的钱
	/**
	 * Dates are held as text in whatever format the setter received; this class never parses or
	 * compares them.
	 */
	private String gqdate;//过期日期
	private String ksdate;//开始日期
	private String usestatus;//使用状态
	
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
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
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
	
	public void setSum(String sum)
	{
		this.sum=sum;
	}
	
	public String getSum()
	{
		return sum;
	}
	
	public void setGqdate(String gqdate)
	{
		this.gqdate=gqdate;
	}
	
	public String getGqdate()
	{
		return gqdate;
	}
	
	
	public void setGqtatus(String gqtatus)
	{
		this.gqtatus=gqtatus;
	}
	
	public String getGqtatus()
	{
		return gqtatus;
	}
	
	
	
}
