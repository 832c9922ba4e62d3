/*
 * Holds four strings, mem_account, onumber, paySum and notify_url, each package-private, stored
 * without checks and null until set.
 */
package com.quavirex.haoyi.node;

public class PaymentBKData {

    String mem_account;
    String onumber;
    /**
     * The amount is text, so it keeps exactly the decimal places the setter was given.
     */
    String paySum;
    String notify_url;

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

    public String getPaySum() {
        return paySum;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
