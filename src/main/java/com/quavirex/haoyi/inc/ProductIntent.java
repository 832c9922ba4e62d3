/*
 * Single-method callback that hands one JXQ string to its implementer.
 */
package com.quavirex.haoyi.inc;

public interface ProductIntent {

	void setTextViewJXQ(String JXQ);
}
