/*
 * Carries the HomepageData payload with its code and message; no method here assigns any of the
 * three fields.
 */
package com.quavirex.haoyi.node;

public class MainhomeNode {
    private int code;
    private String message;
    private HomepageData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomepageData getData() {
        return data;
    }
}
