/*
 * Combines a list of MemtqsyRecords and a list of MemtqbjRecords with three text values. Like the
 * other holders it only stores and returns references, with null for anything not yet set.
 */
package com.quavirex.haoyi.node;

import java.util.List;

public class MyprivilegeData {

    private List<MemtqsyRecords> mem_tqsy_records;
    private List<MemtqbjRecords> mem_tqbj_records;
    /**
     * Kept as text like the rates below; the class holds no numeric form of it.
     */
    private String mem_privilegedPrincipal;

    /**
     * Both rates are Strings, and nothing here compares mem_tqsy_rate with tqsy_max_rate or limits
     * either value.
     */
    private String mem_tqsy_rate;
    private String tqsy_max_rate;

    public String getMem_tqsy_rate() {
        return mem_tqsy_rate;
    }

    public void setMem_tqsy_rate(String mem_tqsy_rate) {
        this.mem_tqsy_rate = mem_tqsy_rate;
    }

    public String getTqsy_max_rate() {
        return tqsy_max_rate;
    }

    public void setTqsy_max_rate(String tqsy_max_rate) {
        this.tqsy_max_rate = tqsy_max_rate;
    }

    public String getMem_privilegedPrincipal() {
        return mem_privilegedPrincipal;
    }

    public void setMem_privilegedPrincipal(String mem_privilegedPrincipal) {
        this.mem_privilegedPrincipal = mem_privilegedPrincipal;
    }

    public List<MemtqsyRecords> getMem_tqsy_records() {
        return mem_tqsy_records;
    }

    public void setMem_tqsy_records(List<MemtqsyRecords> mem_tqsy_records) {
        this.mem_tqsy_records = mem_tqsy_records;
    }

    public List<MemtqbjRecords> getMem_tqbj_records() {
        return mem_tqbj_records;
    }

    public void setMem_tqbj_records(List<MemtqbjRecords> mem_tqbj_records) {
        this.mem_tqbj_records = mem_tqbj_records;
    }
}
