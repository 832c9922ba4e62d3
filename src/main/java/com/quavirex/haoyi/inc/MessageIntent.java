package com.quavirex.haoyi.inc;

/**
 * Single-method callback. Implementers receive the message type and the message id together.
 */
public interface MessageIntent {

	void jumpMessageIntent(String type, String messageId); 
}
