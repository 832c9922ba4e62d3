/*
 * One shared, stateless signer that appends the key to sorted parameter text and hashes the result
 * with MD5.
 */
package com.quavirex.haoyi.pay;

import java.nio.charset.StandardCharsets;

/** Signs a payment order's sorted parameters with the merchant key. */
public class Md5Algorithm {
	private static final Md5Algorithm instance = new Md5Algorithm();

	public static Md5Algorithm getInstance() {
		return instance;
	}

	/** The lower-case hex MD5 of content + "&key=" + key (content being BaseHelper.sortParam's text). */
	public String sign(String content, String key) {
		// e.g. content "a=1&b=2" and key k hash the UTF-8 bytes of "a=1&b=2&key=k".
		return MD5.getMessageDigest((content + "&key=" + key).getBytes(StandardCharsets.UTF_8));
	}
}
