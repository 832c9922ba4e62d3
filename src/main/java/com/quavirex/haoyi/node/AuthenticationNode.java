/*
 * Read-only result envelope: an int code, a message and an AuthenticationData payload, with
 * getters but no setters.
 */
package com.quavirex.haoyi.node;

public class AuthenticationNode {
    private int code;
    private String message;
    private AuthenticationData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AuthenticationData getData() {
        return data;
    }
}
