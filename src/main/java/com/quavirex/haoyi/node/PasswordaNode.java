/*
 * Int code, message and a PasswordsData payload; unlike PasswordNode it carries data, and all of
 * it is read through getters only.
 */
package com.quavirex.haoyi.node;

public class PasswordaNode {
    private int code;
    private String message;
    private PasswordsData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PasswordsData getData() {
        return data;
    }
}
