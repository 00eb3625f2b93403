/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.galverex.mytools.utils;

import java.security.MessageDigest;

/**
 * MD5摘要(小写十六进制)
 */
public class MD5 {

	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns the signed byte into 0 to 255, so byte -1 prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked errors are rethrown unchecked, and a null input also ends here as a wrapped
			// exception.
			throw new RuntimeException(e);
		}
	}

	public static String GetMD5Code(String str) {
		return getMD5(str);
	}
}
