/*
 * Wraps a MyAnswerData under a data field; getData returns null until it is set.
 */
package com.quavirex.haoyi.node;

public class MyAnswerNode {
	private MyAnswerData data;

	public MyAnswerData getData() {
		return data;
	}

	public void setData(MyAnswerData data) {
		this.data = data;
	}
	
	
}
