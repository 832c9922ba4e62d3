/*
 * Static wrappers over Android Log that send every message under one fixed tag and put the
 * caller's tag before the text.
 */
package com.quavirex.haoyi.util;

import android.util.Log;

public class LogUtils {
	/**
	 * While this constant is false, both methods log nothing.
	 */
	private static final boolean bEnableTag = true;
	public static final String TAG = "quavirex.haoyi";

	public static void LOGD(String tag, String log) {
		if (bEnableTag) {
			Log.d(TAG, tag + " " + log);
		}
	}

	public static void LOGE(String tag, String log) {
		if (bEnableTag) {
			Log.e(TAG, tag + " " + log);
		}
	}
}
