/*
 * Holds one account's fund result: mem_account plus a list of fundRecord entries, stored and
 * returned as the same List reference and null until set.
 */
package com.quavirex.haoyi.node;

import java.util.List;

/**
 * 基金返回解析类
 */
public class fundData 
{
	private String mem_account;
	private List<fundRecord> mem_fund_records;
	public String getMem_account() {
		return mem_account;
	}
	public void setMem_account(String mem_account) {
		this.mem_account = mem_account;
	}
	public List<fundRecord> getMem_fund_records() {
		return mem_fund_records;
	}
	public void setMem_fund_records(List<fundRecord> mem_fund_records) {
		this.mem_fund_records = mem_fund_records;
	}

	
}
