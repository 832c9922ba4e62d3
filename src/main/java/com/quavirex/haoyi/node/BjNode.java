/*
 * Pairs a BjNodeID with a BjNodeSum, both strings; the fields are package-private, so code in the
 * same package can read them without the getters.
 */
package com.quavirex.haoyi.node;

public class BjNode {
	String BjNodeID;
	String BjNodeSum;
	public String getBjNodeID() {
		return BjNodeID;
	}
	public void setBjNodeID(String bjNodeID) {
		BjNodeID = bjNodeID;
	}
	public String getBjNodeSum() {
		return BjNodeSum;
	}
	public void setBjNodeSum(String bjNodeSum) {
		BjNodeSum = bjNodeSum;
	}

}
