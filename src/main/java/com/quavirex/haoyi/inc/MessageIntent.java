package com.quavirex.haoyi.inc;

/**
 * Single-method callback. Implementers receive the message and itemTag strings together.
 */
public interface MessageIntent {

	void jumpMessageIntent(String message, String itemTag); 
}
