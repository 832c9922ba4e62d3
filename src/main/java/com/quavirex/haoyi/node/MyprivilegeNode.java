/*
 * Carries an int code, a message and a MyprivilegeData payload, all read-only through getters and
 * never set in this class.
 */
package com.quavirex.haoyi.node;

public class MyprivilegeNode {
    private int code;
    private String message;
    private MyprivilegeData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyprivilegeData getData() {
        return data;
    }
}
