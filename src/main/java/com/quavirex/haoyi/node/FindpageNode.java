package com.quavirex.haoyi.node;

public class FindpageNode {
    private int code;
    private String message;
    private FindpageDate data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public FindpageDate getData() {
        return data;
    }
}
