/*
 * Holds an int code, a message and a MyLiuShuiData payload, each with a getter and no setter.
 */
package com.quavirex.haoyi.node;

public class MyLiuShuiListNode {
    private int code;
    private String message;
    private MyLiuShuiData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyLiuShuiData getData() {
        return data;
    }
}
