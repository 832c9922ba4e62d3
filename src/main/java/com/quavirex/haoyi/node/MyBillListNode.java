/*
 * Holds a code, message and MyBillData payload; fields keep Java defaults, 0 and null, unless set
 * reflectively.
 */
package com.quavirex.haoyi.node;

public class MyBillListNode {
    private int code;
    private String message;
    private MyBillData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyBillData getData() {
        return data;
    }
}
