/*
 * Wraps a FindpageData payload with an int code and message; fields stay 0 and null unless filled
 * reflectively.
 */
package com.quavirex.haoyi.node;

public class FindpageNode {
    private int code;
    private String message;
    private FindpageData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public FindpageData getData() {
        return data;
    }
}
