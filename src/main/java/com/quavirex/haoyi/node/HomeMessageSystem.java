package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.MessageGGUtil;

/**
 * One system notice record; the fields are those of MessageGGUtil.
 */
public class HomeMessageSystem extends MessageGGUtil {
}
