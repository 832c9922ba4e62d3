package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.MessageMYUtil;

/**
 * One row of the my-messages list; the fields are those of MessageMYUtil.
 */
public class MymessageData extends MessageMYUtil {
}
