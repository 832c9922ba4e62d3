/*
 * Code and MessageHDUtil payload only; there is no message field to read.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.MessageHDUtil;

public class MessageHDNode {
    private int code;
    private MessageHDUtil data;

    public int getCode() {
        return code;
    }

    public MessageHDUtil getData() {
        return data;
    }
}
