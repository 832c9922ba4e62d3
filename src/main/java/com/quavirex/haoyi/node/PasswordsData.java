/*
 * Same shape as PasswordData, but with cash_sum in place of cash_status; its package-private
 * fields are likewise open to the rest of the package.
 */
package com.quavirex.haoyi.node;

public class PasswordsData {
    String mem_account;
    String cash_sum;

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getCash_sum() {
        return cash_sum;
    }

    public void setCash_sum(String cash_sum) {
        this.cash_sum = cash_sum;
    }
}
