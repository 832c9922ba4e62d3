/*
 * Holds an account string and a status string; the fields have no access modifier, so code in the
 * same package can read or change them without going through the accessors.
 */
package com.quavirex.haoyi.node;

public class PasswordData {

    String mem_account;
    String cash_status;

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getCash_status() {
        return cash_status;
    }

    public void setCash_status(String cash_status) {
        this.cash_status = cash_status;
    }
}
