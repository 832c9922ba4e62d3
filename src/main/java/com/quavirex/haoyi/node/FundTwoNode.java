/*
 * Read-only envelope of an int code, a message and a fundData payload, exposed through getters
 * alone.
 */
package com.quavirex.haoyi.node;

public class FundTwoNode {
    private int code;
    private String message;
    private fundData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public fundData getData() {
        return data;
    }
}
