/*
 * Combines an account and its type with an accumulated income figure and a list of CapitalRecord
 * entries. The income total is a string kept apart from the records, so nothing here sums
 * data_income_records or keeps the two consistent.
 */
package com.quavirex.haoyi.node;

import java.util.List;

public class CapitalData {
    private String mem_account;
    private String mem_account_type;
    private String mem_account_accumulatedIncome;
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * the getter; it is null until set.
     */
    private List<CapitalRecord> data_income_records;

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getMem_account_type() {
        return mem_account_type;
    }

    public void setMem_account_type(String mem_account_type) {
        this.mem_account_type = mem_account_type;
    }

    public String getMem_account_accumulatedIncome() {
        return mem_account_accumulatedIncome;
    }

    public void setMem_account_accumulatedIncome(String mem_account_accumulatedIncome) {
        this.mem_account_accumulatedIncome = mem_account_accumulatedIncome;
    }

    public List<CapitalRecord> getData_income_records() {
        return data_income_records;
    }

    public void setData_income_records(List<CapitalRecord> data_income_records) {
        this.data_income_records = data_income_records;
    }
}
