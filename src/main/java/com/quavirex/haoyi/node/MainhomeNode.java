package com.quavirex.haoyi.node;

public class MainhomeNode {
    private int code;
    private String message;
    private HomepageDate data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomepageDate getData() {
        return data;
    }
}
