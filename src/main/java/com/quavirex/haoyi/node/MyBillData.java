/*
 * Holds one list of BillUtil billing details, stored and returned as the same reference; it is
 * null until set.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.BillUtil;

import java.util.List;

public class MyBillData {
    private List<BillUtil> billing_details;

    public List<BillUtil> getBilling_details() {
        return billing_details;
    }

    public void setBilling_details(List<BillUtil> billing_details) {
        this.billing_details = billing_details;
    }
}
