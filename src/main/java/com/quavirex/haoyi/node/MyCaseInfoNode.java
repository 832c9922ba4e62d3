/*
 * Code and MyCaseData payload only, with no message field.
 */
package com.quavirex.haoyi.node;

public class MyCaseInfoNode {
    private int code;
    private MyCaseData data;

    public int getCode() {
        return code;
    }

    public MyCaseData getData() {
        return data;
    }
}
