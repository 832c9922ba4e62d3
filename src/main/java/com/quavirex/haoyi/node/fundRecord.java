/*
 * One fund entry with date, status and sum, all kept as Strings, so no date or amount format is
 * enforced when values are set.
 */
package com.quavirex.haoyi.node;

public class fundRecord 
{

	private String fund_date;
	private String fund_status;
	private String fund_sum;
	
	public String getFund_date() {
		return fund_date;
	}
	public void setFund_date(String fund_date) {
		this.fund_date = fund_date;
	}
	public String getFund_status() {
		return fund_status;
	}
	public void setFund_status(String fund_status) {
		this.fund_status = fund_status;
	}
	public String getFund_sum() {
		return fund_sum;
	}
	public void setFund_sum(String fund_sum) {
		this.fund_sum = fund_sum;
	}
	
}
