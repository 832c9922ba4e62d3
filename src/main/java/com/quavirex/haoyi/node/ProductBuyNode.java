/*
 * Int code, message and a ProductBuyData payload holding its three lists; all read-only through
 * getters.
 */
package com.quavirex.haoyi.node;

public class ProductBuyNode {
    private int code;
    private String message;
    private ProductBuyData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProductBuyData getData() {
        return data;
    }
}
