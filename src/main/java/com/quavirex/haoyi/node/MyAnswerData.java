/*
 * Pairs a mem_account string with an int status; status is a primitive, so it reads 0 rather than
 * null before SetStatus is called.
 */
package com.quavirex.haoyi.node;

public class MyAnswerData {
	private String mem_account;
	private int status;
	public void SetMem_account(String mem_account){
		this.mem_account = mem_account;
	}
	public String getMem_account(){
		return this.mem_account;
	}
	public void SetStatus(int status){
		this.status = status;
	}
	public int getStatus(){
		return this.status;
	}

}
