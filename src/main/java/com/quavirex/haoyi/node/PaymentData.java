/*
 * Carries three strings, hongbaoguize, onumber and status, with plain accessors; nothing limits
 * status to a fixed set of values, so any text is accepted, including null.
 */
package com.quavirex.haoyi.node;

public class PaymentData {

    String hongbaoguize;
    String onumber;
    String status;

    public String getHongbaoguize() {
        return hongbaoguize;
    }

    public void setHongbaoguize(String hongbaoguize) {
        this.hongbaoguize = hongbaoguize;
    }

    public String getOnumber() {
        return onumber;
    }

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
