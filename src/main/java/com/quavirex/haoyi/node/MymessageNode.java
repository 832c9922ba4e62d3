/*
 * Int code, message and a MymessageDataTwo payload behind getters; an unset code reads 0 and unset
 * references read null.
 */
package com.quavirex.haoyi.node;

public class MymessageNode {
    private int code;
    private String message;
    private MymessageDataTwo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MymessageDataTwo getData() {
        return data;
    }
}
