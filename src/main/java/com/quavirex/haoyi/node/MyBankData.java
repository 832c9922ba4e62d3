/*
 * Holds an account string and a list of BankUtil records. The list is kept by reference, so
 * changes made to it after setBank_records show through getBank_records.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.BankUtil;

import java.util.List;

public class MyBankData {
    private String mem_account;
    private List<BankUtil> bank_records;

    public List<BankUtil> getBank_records() {
        return bank_records;
    }

    public void setBank_records(List<BankUtil> bank_records) {
        this.bank_records = bank_records;
    }

    public String getMem_account() {
        return mem_account;
    }


    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }
}
