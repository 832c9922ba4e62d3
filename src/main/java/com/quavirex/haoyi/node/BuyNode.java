/*
 * Holds a result code, message and BuyData payload; without setters, fields change only through
 * reflection.
 */
package com.quavirex.haoyi.node;

public class BuyNode {
    private int code;
    private String message;
    private BuyData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BuyData getData() {
        return data;
    }
}
