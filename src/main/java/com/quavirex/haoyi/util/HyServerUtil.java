/*
 * Mutable record of three strings (a link address, an id and a title), each stored by its setter
 * and returned unchanged by its getter, with no checks or defaults.
 */
package com.quavirex.haoyi.util;

/**
 *   功能：工具类
 */
public class HyServerUtil {

	private String link_url;
	private String link_id;
	private String link_title;
	
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getLink_url() {
		return link_url;
	}

	/**
	 * The id accessors are named setLinkId and getLinkId, without the underscore used by the other
	 * two pairs.
	 */
	public void setLinkId(String link_id) {
		this.link_id = link_id;
	}

	public String getLinkId() {
		return link_id;
	}

	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}

	public String getLink_title() {
		return link_title;
	}
	
}
