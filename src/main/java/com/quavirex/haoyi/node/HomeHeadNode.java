/*
 * Carries a HomeheadData payload with a code and message; the class reads its fields but never
 * assigns them.
 */
package com.quavirex.haoyi.node;

public class HomeHeadNode {
    private int code;
    private String message;
    private HomeheadData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomeheadData getData() {
        return data;
    }
}
