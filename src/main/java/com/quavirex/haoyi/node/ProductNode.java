/*
 * Int code, message and a ProductData payload with its five suffix groups; the fields are
 * read-only here.
 */
package com.quavirex.haoyi.node;

public class ProductNode {
    private int code;
    private String message;
    private ProductData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProductData getData() {
        return data;
    }
}
