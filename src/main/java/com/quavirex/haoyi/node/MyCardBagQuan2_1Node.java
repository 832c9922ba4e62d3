/*
 * Like MyCardBagQuanNode but with a MyQuan2_1Data payload; code, message and data have getters
 * only.
 */
package com.quavirex.haoyi.node;

public class MyCardBagQuan2_1Node {
    private int code;
    private String message;
    private MyQuan2_1Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyQuan2_1Data getData() {
        return data;
    }
}
