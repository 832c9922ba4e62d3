package com.quavirex.haoyi.node;

/**
 * One link entry of the home page's bottom row; the fields are those of Advers.
 */
public class Adverhjx extends Advers {
}
