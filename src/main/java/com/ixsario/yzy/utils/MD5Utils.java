/*
 * Hex-encodes the MD5 digest of a string with two characters per digest byte, and returns an empty
 * string if hashing fails.
 */
package com.ixsario.yzy.utils;

import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * 32位小写MD5（UTF-8字节）
	 */
	public static String MD5(String s) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking gives the byte's unsigned value, so 0x0a prints "0a" and -1 prints "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
