/*
 * Text holder for the account and head picture path carried as HomeheadtopNode's payload.
 */
package com.quavirex.haoyi.node;

/**
 * Holds the account and the head picture path, both stored as given and null until set.
 */
public class HomeheadtopData {
	/**
	 * Both fields have package access, so classes in this package can bypass the accessors.
	 */
	String mem_account;
	String mem_headpic_path;

	public String getMem_account() {
		return mem_account;
	}

	public void setMem_account(String mem_account) {
		this.mem_account = mem_account;
	}

	public String getMem_headpic_path() {
		return mem_headpic_path;
	}

	public void setMem_headpic_path(String mem_headpic_path) {
		this.mem_headpic_path = mem_headpic_path;
	}

}
