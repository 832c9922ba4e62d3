/*
 * Holds a card id and card text as strings; the getter names getmCard_id and getMstrCard_text
 * follow the field names exactly.
 */
package com.quavirex.haoyi.node;

public class CardNode {
	String mCard_id;
	String mstrCard_text;
	public String getmCard_id() {
		return mCard_id;
	}
	public void setmCard_id(String mCard_id) {
		this.mCard_id = mCard_id;
	}
	public String getMstrCard_text() {
		return mstrCard_text;
	}
	public void setMstrCard_text(String mstrCard_text) {
		this.mstrCard_text = mstrCard_text;
	}

	
}
