/*
 * Maps a download URL to a path under the app's external downloads folder.
 */
package com.quavirex.haoyi.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {
	/** The local file for a download: the URL's file name in the app's download folder. */
	public static String getPaths(Context context, String url) {
		// For example, ".../app-1.2.apk?v=3" gives "app-1.2.apk". A URL ending in '/' leaves an
		// empty name, so the package name plus ".apk" is used.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (name.length() == 0) {
			name = context.getPackageName() + ".apk";
		}
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getPath();
	}
}
