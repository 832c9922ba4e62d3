/*
 * Mutable record for one message entry holding six strings: id, date, title, content, picture and
 * read status. Each is passed through an accessor pair that does no checking.
 */
package com.quavirex.haoyi.util;

public class MessageGGUtil {
	private String message_id;
	private String message_date;
	private String message_title;
	private String message_content;
	/**
	 * The picture is held as a string, not an image, so loading or showing it is up to the caller.
	 */
	private String message_pic;
	/**
	 * Read status is a string rather than a boolean, so callers compare it against whatever values
	 * the data supplies.
	 */
	private String read_status;
	
	public void setMessage_date(String message_date) {
		this.message_date = message_date;
	}
	public String getMessage_date() {
		return message_date;
	}
	public void setMessage_pic(String message_pic) {
		this.message_pic = message_pic;
	}
	public String getMessage_pic() {
		return message_pic;
	}
	public String getMessage_title() {
		return message_title;
	}
	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public String getMessage_content() {
		return message_content;
	}
	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}
	public String getRead_status() {
		return read_status;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public String getMessage_id() {
		return message_id;
	}

}
