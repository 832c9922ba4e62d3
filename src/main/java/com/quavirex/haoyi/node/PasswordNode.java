/*
 * Only an int code and a message, with no payload; both are read-only.
 */
package com.quavirex.haoyi.node;

public class PasswordNode {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
