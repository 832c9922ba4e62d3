/*
 * Holds one advertisement-style link entry as four strings: islog, link title, picture path and
 * link URL. Each has a plain getter and setter that store and return the value unchanged.
 */
package com.quavirex.haoyi.node;

public class Advers {
	private String islog;
	private String link_title;
	private String link_pic_path;

	public String getIslog() {
		return islog;
	}

	public void setIslog(String islog) {
		this.islog = islog;
	}

	/**
	 * Declared below the islog accessors but works like the other fields: it is null until
	 * setLink_url is called.
	 */
	private String link_url;

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getLink_title() {
		return link_title;
	}

	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}

	public String getLink_pic_path() {
		return link_pic_path;
	}

	public void setLink_pic_path(String link_pic_path) {
		this.link_pic_path = link_pic_path;
	}

}
