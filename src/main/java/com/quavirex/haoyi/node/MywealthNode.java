/*
 * Int code, message and a MyRichData payload, exposed through getters only; nothing in the class
 * assigns them.
 */
package com.quavirex.haoyi.node;

public class MywealthNode {
    private int code;
    private String message;
    private MyRichData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyRichData getData() {
        return data;
    }
}
