/*
 * Read-only envelope of an int code, a message and a MyBankData payload, all private with getters.
 */
package com.quavirex.haoyi.node;

public class MyBankInfoNode {
    private int code;
    private String message;
    private MyBankData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyBankData getData() {
        return data;
    }
}
