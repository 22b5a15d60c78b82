package com.renvozo.meipaimv.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestHelper {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 摘要的小写十六进制字符串。
	 */
	public static String hexDigest(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			char[] chars = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
