/*
 * Callback contract for changing a JX status and querying it per cardId.
 */
package com.quavirex.haoyi.inc;

public interface ChangeIntentJX {
	
	void ChangeStatusJX();
	Boolean GetStatusJX(String cardId);
}
