/*
 * Groups the strings mem_account, onumber, sum, paySum and notify_url with plain accessors. sum
 * and paySum are separate fields kept as text, so nothing here derives one from the other or
 * checks that they are numeric.
 */
package com.quavirex.haoyi.node;

public class BuyData {
    private String mem_account;
    private String onumber;
    /**
     * Held as a String; this class does no conversion, so arithmetic on it needs parsing by the
     * caller first.
     */
    private String sum;
    private String paySum;
    private String notify_url;

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getOnumber() {
        return onumber;
    }

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getPaySum() {
        return paySum;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }
}
