/*
 * Carries three strings: a head picture path, a message status and a sign status. The status
 * values are plain text, so whatever codes they hold are compared by callers, not here.
 */
package com.quavirex.haoyi.node;

public class HomeheadData {
	String mem_headpic_path;
	String message_status;
	String sign_status;  //签到状态
	
	public String getMem_headpic_path() {
		return mem_headpic_path;
	}
	public void setMem_headpic_path(String mem_headpic_path) {
		this.mem_headpic_path = mem_headpic_path;
	}
	public String getMessage_status() {
		return message_status;
	}
	public void setMessage_status(String message_status) {
		this.message_status = message_status;
	}
	public String getSign_status() {
		return sign_status;
	}
	public void setSign_status(String sign_status) {
		this.sign_status = sign_status;
	}

}
