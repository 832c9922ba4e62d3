package com.quavirex.haoyi.node;

public class ProductBuyNode {
    private int code;
    private String message;
    private ProductBuyDate data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProductBuyDate getData() {
        return data;
    }
}
