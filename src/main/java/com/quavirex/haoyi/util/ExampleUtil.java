/*
 * Static helper; trim() makes tabs and newlines count as blank too.
 */
package com.quavirex.haoyi.util;

public class ExampleUtil {
	/** True when the text is null or holds only blanks. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
