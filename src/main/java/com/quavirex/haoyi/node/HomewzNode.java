/*
 * Envelope whose data is one Advers object rather than a list, plus code and message.
 */
package com.quavirex.haoyi.node;

public class HomewzNode {
    private int code;
    private String message;
    private Advers data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Advers getData() {
        return data;
    }
}
