package com.quavirex.haoyi.node;

/**
 * One link entry of the discover page's list; the fields are those of Advers.
 */
public class FindItem extends Advers {
}
