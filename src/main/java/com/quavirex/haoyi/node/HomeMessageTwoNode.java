/*
 * Same code, message and data shape as HomeMessageNode, but its payload type is HomeMessageTwoData
 * instead.
 */
package com.quavirex.haoyi.node;

public class HomeMessageTwoNode {
    private int code;
    private String message;
    private HomeMessageTwoData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomeMessageTwoData getData() {
        return data;
    }
}
