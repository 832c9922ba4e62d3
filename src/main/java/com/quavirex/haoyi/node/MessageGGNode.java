/*
 * Code plus a MessageGGUtil payload, with no message field, unlike most envelopes in this package.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.MessageGGUtil;

public class MessageGGNode {
    private int code;
    private MessageGGUtil data;

    public int getCode() {
        return code;
    }

    public MessageGGUtil getData() {
        return data;
    }
}
