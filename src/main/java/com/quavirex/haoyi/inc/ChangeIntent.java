/*
 * Callback contract for changing a status and checking status or count per cardId.
 */
package com.quavirex.haoyi.inc;

public interface ChangeIntent {
	void ChangeStatus();
	Boolean GetStatus(String cardId);
	boolean getAllNum(String cardId);
}
