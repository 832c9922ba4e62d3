/*
 * Result envelope around HomeMessageData: code, message and payload, each returned by a getter
 * with no setter.
 */
package com.quavirex.haoyi.node;

public class HomeMessageNode {
    private int code;
    private String message;
    private HomeMessageData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomeMessageData getData() {
        return data;
    }
}
