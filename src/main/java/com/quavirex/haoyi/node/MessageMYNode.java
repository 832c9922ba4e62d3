/*
 * Same two-field shape as MessageHDNode, carrying a MessageMYUtil payload instead.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.MessageMYUtil;

public class MessageMYNode {
    private int code;
    private MessageMYUtil data;

    public int getCode() {
        return code;
    }

    public MessageMYUtil getData() {
        return data;
    }
}
