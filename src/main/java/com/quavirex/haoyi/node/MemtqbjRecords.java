/*
 * Describes one mem_tqbj_hq record as four strings: the value itself, the hq_date and hq_gqdate
 * fields, and a remark field spelled ramark. The date fields are not parsed, so ordering or
 * comparing them is left to callers.
 */
package com.quavirex.haoyi.node;

public class MemtqbjRecords {
	private String mem_tqbj_hq;
	private String mem_tqbj_hq_date;
	private String mem_tqbj_hq_gqdate;
	private String mem_tqbj_hq_ramark;

	public String getMem_tqbj_hq_ramark() {
		return mem_tqbj_hq_ramark;
	}

	public void setMem_tqbj_hq_ramark(String mem_tqbj_hq_ramark) {
		this.mem_tqbj_hq_ramark = mem_tqbj_hq_ramark;
	}

	public String getMem_tqbj_hq_date() {
		return mem_tqbj_hq_date;
	}

	public void setMem_tqbj_hq_date(String mem_tqbj_hq_date) {
		this.mem_tqbj_hq_date = mem_tqbj_hq_date;
	}

	public String getMem_tqbj_hq_gqdate() {
		return mem_tqbj_hq_gqdate;
	}

	public void setMem_tqbj_hq_gqdate(String mem_tqbj_hq_gqdate) {
		this.mem_tqbj_hq_gqdate = mem_tqbj_hq_gqdate;
	}

	public String getMem_tqbj_hq() {
		return mem_tqbj_hq;
	}

	public void setMem_tqbj_hq(String mem_tqbj_hq) {
		this.mem_tqbj_hq = mem_tqbj_hq;
	}

}
