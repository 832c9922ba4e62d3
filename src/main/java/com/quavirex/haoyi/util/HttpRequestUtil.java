/*
 * Forwards the version-check GET to HttpUtil.doGet unchanged, so doGet's result conventions apply.
 */
package com.quavirex.haoyi.util;

import android.content.Context;

/** The version check's request; it goes through the app's HTTP transport, HttpUtil. */
public class HttpRequestUtil {
	/**
	 * GETs the URL, with params (a query string, may be null) appended: the reply text, "" when the
	 * server refuses, null when the network fails.
	 */
	public static String getSourceResult(String url, String params, Context context) {
		// A null or empty params adds no '?'.
		return HttpUtil.doGet(url, params);
	}
}
