package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.MessageHDUtil;

/**
 * One event message record; the fields are those of MessageHDUtil.
 */
public class HomeMessageEvent extends MessageHDUtil {
}
