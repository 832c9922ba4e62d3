/*
 * Carries a MyHyServerData payload, itself one HyServerUtil list, plus an int code and message.
 */
package com.quavirex.haoyi.node;

public class MyHyServerNode {
    private int code;
    private String message;
    private MyHyServerData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyHyServerData getData() {
        return data;
    }
}
