/*
 * Holds an int code, a message and a MyShouyiData payload; with only getters, the fields can be
 * filled only by reflection.
 */
package com.quavirex.haoyi.node;

public class MyShouyiNode {
    private int code;
    private String message;
    private MyShouyiData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyShouyiData getData() {
        return data;
    }
}
