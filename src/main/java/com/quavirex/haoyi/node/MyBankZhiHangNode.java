/*
 * Envelope whose payload is a BankUtil from the util package, not a node type, alongside code and
 * message.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.BankUtil;

public class MyBankZhiHangNode {
    private int code;
    private String message;
    private BankUtil data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BankUtil getData() {
        return data;
    }
}
