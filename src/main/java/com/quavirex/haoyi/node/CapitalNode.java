/*
 * Result envelope for CapitalData: code and message beside the payload, readable through getters
 * and never assigned here.
 */
package com.quavirex.haoyi.node;

public class CapitalNode {
    private int code;
    private String message;
    private CapitalData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CapitalData getData() {
        return data;
    }
}
