/*
 * Envelope whose payload is a MyOwnData of text account figures, plus code and message, read-only.
 */
package com.quavirex.haoyi.node;

public class MyOwnNode {
    private int code;
    private String message;
    private MyOwnData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyOwnData getData() {
        return data;
    }
}
