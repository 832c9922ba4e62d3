/*
 * One entry for CapitalData's income list: an income date and an income sum, both raw strings with
 * no parsing or date checking.
 */
package com.quavirex.haoyi.node;

public class CapitalRecord {
    private String income_date;
    private String income_sum;

    public String getIncome_date() {
        return income_date;
    }

    public void setIncome_date(String income_date) {
        this.income_date = income_date;
    }

    public String getIncome_sum() {
        return income_sum;
    }

    public void setIncome_sum(String income_sum) {
        this.income_sum = income_sum;
    }
}
