/*
 * Holds an account string and its list of LiuShuiUtil fund records. The list is kept by reference
 * and starts null, so a reader must treat null and empty separately.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.LiuShuiUtil;

import java.util.List;

public class MyLiuShuiData {
    private String mem_account;
    private List<LiuShuiUtil> mem_fund_records;

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getMem_account() {
        return this.mem_account;
    }

    public List<LiuShuiUtil> getMem_fund_records() {
        return mem_fund_records;
    }

    public void setMem_fund_records(List<LiuShuiUtil> mem_fund_records) {
        this.mem_fund_records = mem_fund_records;
    }
}
