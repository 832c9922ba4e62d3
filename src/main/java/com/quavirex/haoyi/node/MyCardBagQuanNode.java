/*
 * Wraps a MyQuanData payload with an int code and message, none of which this class ever assigns.
 */
package com.quavirex.haoyi.node;

public class MyCardBagQuanNode {
    private int code;
    private String message;
    private MyQuanData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyQuanData getData() {
        return data;
    }
}
