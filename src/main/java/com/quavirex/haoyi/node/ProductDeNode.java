/*
 * Int code, message and a ProductDetailnode payload, all read through getters and never written by
 * this class.
 */
package com.quavirex.haoyi.node;

public class ProductDeNode {
    private int code;
    private String message;
    private ProductDetailnode data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProductDetailnode getData() {
        return data;
    }
}
