package com.quavirex.haoyi.node;

public class MywealthNode {
    private int code;
    private String message;
    private MyRichDate data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyRichDate getData() {
        return data;
    }
}
