package com.mt.mttt.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password is sent to the account server only as its MD5 digest.
 */
public class PasswordHasher {

	/** Lower-case hex MD5 of the UTF-8 bytes; null for null. */
	public static String hash(String password) {
		if (password == null)
			return null;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
