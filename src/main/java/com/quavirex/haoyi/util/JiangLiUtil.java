/*
 * Mutable record of six string fields for one activity-participation entry, as its own comments
 * describe them. Values are set and read through plain accessors.
 */
package com.quavirex.haoyi.util;

public class JiangLiUtil {
	private String title;// 参与活动名称（标题）
	/**
	 * Dates are kept as strings, so this record neither parses nor compares them.
	 */
	private String intime;// 参与活动时间
	private String gqdate;// 失效日期
	private String gqtatus;// 返现状态
	private String usestatus;// 使用状态
	/**
	 * This field has no label and its own accessor pair; like every field here, it reads as null
	 * until it is set.
	 */
	private String kfphone;
	
	public String getKfphone() {
		return kfphone;
	}

	public void setKfphone(String kfphone) {
		this.kfphone = kfphone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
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

}
