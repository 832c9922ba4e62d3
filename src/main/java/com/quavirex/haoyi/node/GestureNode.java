/*
 * Associates a gesture string with a mem_account string; neither setter validates, so empty or
 * null values are stored as given.
 */
package com.quavirex.haoyi.node;

public class GestureNode {
	String gesture;
	String mem_account;
	public String getMem_account() {
		return mem_account;
	}
	public void setMem_account(String mem_account) {
		this.mem_account = mem_account;
	}
	public String getGesture() {
		return gesture;
	}
	public void setGesture(String gesture) {
		this.gesture = gesture;
	}

}
