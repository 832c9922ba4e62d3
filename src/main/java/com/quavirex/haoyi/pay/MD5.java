/*
 * Hashes a byte array with the platform MD5 and spells the 16-byte digest as hex text.
 */
package com.quavirex.haoyi.pay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/** The MD5 digest of the bytes as 32 lower-case hex digits (the form every password is sent in). */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// b & 0xff turns a negative byte into 0..255 and %02x pads to two digits, e.g. -1
				// gives "ff" and 10 gives "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
