/*
 * Holds a single title string, set and read through its two accessors.
 */
package com.quavirex.haoyi.node;

public class Titlenode {
	String 	mstrTitle;
	public String getMstrTitle() {
		return mstrTitle;
	}
	public void setMstrTitle(String mstrTitle) {
		this.mstrTitle = mstrTitle;
	}
	
}
