/*
 * Mutable row holder of three strings, each set and read individually with no conversion.
 */
package com.quavirex.haoyi.node;

/**
 * One row of the fund and income lists: date, sign/status text and amount, filled by the screens.
 */
public class FundNode {
    private String data;
    private String negative;
    /**
     * number is stored as text, so summing rows needs parsing, and a never-set row returns null.
     */
    private String number;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
