/*
 * Two no-argument callbacks, UrlToIntent and jumpToIntent, for an implementer.
 */
package com.quavirex.haoyi.inc;

public interface hyIntent {
	
	void UrlToIntent();
	void jumpToIntent();
}
