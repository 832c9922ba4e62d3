/*
 * Same shape as MemtqbjRecords, but with tqsy in every name: the mem_tqsy_hq value, its hq_date
 * and hq_gqdate fields, and a ramark remark. All four are raw strings that are stored and returned
 * without parsing or checks.
 */
package com.quavirex.haoyi.node;

public class MemtqsyRecords {
	private String mem_tqsy_hq;
	private String mem_tqsy_hq_date;
	private String mem_tqsy_hq_gqdate;
	private String mem_tqsy_hq_ramark;

	public String getMem_tqsy_hq_ramark() {
		return mem_tqsy_hq_ramark;
	}

	public void setMem_tqsy_hq_ramark(String mem_tqsy_hq_ramark) {
		this.mem_tqsy_hq_ramark = mem_tqsy_hq_ramark;
	}

	public String getMem_tqsy_hq_date() {
		return mem_tqsy_hq_date;
	}

	public void setMem_tqsy_hq_date(String mem_tqsy_hq_date) {
		this.mem_tqsy_hq_date = mem_tqsy_hq_date;
	}

	public String getMem_tqsy_hq_gqdate() {
		return mem_tqsy_hq_gqdate;
	}

	public void setMem_tqsy_hq_gqdate(String mem_tqsy_hq_gqdate) {
		this.mem_tqsy_hq_gqdate = mem_tqsy_hq_gqdate;
	}

	public String getMem_tqsy_hq() {
		return mem_tqsy_hq;
	}

	public void setMem_tqsy_hq(String mem_tqsy_hq) {
		this.mem_tqsy_hq = mem_tqsy_hq;
	}

}
