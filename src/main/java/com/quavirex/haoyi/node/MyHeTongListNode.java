/*
 * Result envelope for MyHeTongData: int code, message and payload, readable through getters but
 * never set here.
 */
package com.quavirex.haoyi.node;

public class MyHeTongListNode {
    private int code;
    private String message;
    private MyHeTongData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyHeTongData getData() {
        return data;
    }
}
