/*
 * Int code, message and a PaymentData payload; getters only, so unset fields read as 0 or null.
 */
package com.quavirex.haoyi.node;

public class PaymentNode {
    private int code;
    private String message;
    private PaymentData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PaymentData getData() {
        return data;
    }
}
