/*
 * Int code, message and a PaymentBKData payload, read through getters; no setter or constructor
 * assigns them.
 */
package com.quavirex.haoyi.node;

public class PaymentBKNode {
    private int code;
    private String message;
    private PaymentBKData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PaymentBKData getData() {
        return data;
    }
}
