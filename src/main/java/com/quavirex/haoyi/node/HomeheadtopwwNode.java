package com.quavirex.haoyi.node;

public class HomeheadtopwwNode {
    private int code;
    private String message;
    private HomeheadtopwwData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomeheadtopwwData getData() {
        return data;
    }
}
