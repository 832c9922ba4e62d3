/*
 * Pairs an int code and a message with a HomeheadtopData payload, exposed through getters only.
 */
package com.quavirex.haoyi.node;

public class HomeheadtopNode {
    private int code;
    private String message;
    private HomeheadtopData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomeheadtopData getData() {
        return data;
    }
}
