/*
 * An immutable value of three strings fixed in the constructor; nothing is checked, so null or
 * empty values pass through to callers unchanged.
 */
package com.quavirex.haoyi.util;

/** The update offered by the version check: where to fetch it, where to save it, its version. */
public class ApkInfo {
	private final String downloadUrl;
	private final String apkPath;
	private final String apkVersion;

	public ApkInfo(String downloadUrl, String apkPath, String apkVersion) {
		this.downloadUrl = downloadUrl;
		this.apkPath = apkPath;
		this.apkVersion = apkVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getApkPath() {
		return apkPath;
	}

	public String getApkVersion() {
		return apkVersion;
	}
}
