/*
 * An int code plus a NetworkdownloadData payload, with no message field; getters only.
 */
package com.quavirex.haoyi.node;

public class Networkdownload {
    private int code;
    private NetworkdownloadData data;

    public int getCode() {
        return code;
    }

    public NetworkdownloadData getData() {
        return data;
    }
}
