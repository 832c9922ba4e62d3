/*
 * Wraps a single onumber string with a getter and setter; it is null until set.
 */
package com.quavirex.haoyi.node;

public class BuylinData {
    String onumber;

    public String getOnumber() {
        return onumber;
    }

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

}
