/*
 * Int code, message and a RegisterMessageData payload; getters only, so a missing payload simply
 * reads null.
 */
package com.quavirex.haoyi.node;

public class RegisterMessage {
    private int code;
    private String message;
    private RegisterMessageData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RegisterMessageData getData() {
        return data;
    }
}
