package com.quavirex.haoyi.node;

/**
 * One link entry of the discover page's list; the fields are those of the discover banners,
 * FindAdvItem (login flag Ioslog).
 */
public class FindItem extends FindAdvItem {
}
