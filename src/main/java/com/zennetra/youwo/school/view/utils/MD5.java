package com.zennetra.youwo.school.view.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lower-case hex digits (passwords are sent this way, signatures are built this way).
 */
public class MD5 {

	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
