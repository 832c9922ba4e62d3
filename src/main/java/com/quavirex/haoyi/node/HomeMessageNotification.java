package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.MessageMYUtil;

/**
 * One personal message record; the fields are those of MessageMYUtil.
 */
public class HomeMessageNotification extends MessageMYUtil {
}
