/*
 * Int code, message and a RegisterData payload; it differs from RegisterMessage only in the
 * payload type.
 */
package com.quavirex.haoyi.node;

public class Registernode {
    private int code;
    private String message;
    private RegisterData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RegisterData getData() {
        return data;
    }
}
