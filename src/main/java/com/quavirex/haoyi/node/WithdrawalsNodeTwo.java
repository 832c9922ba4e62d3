/*
 * Just an int code and a message with getters, the same shape as PasswordNode.
 */
package com.quavirex.haoyi.node;

public class WithdrawalsNodeTwo {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
