package com.dralaro.smart_agriculture.tolls;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES as the portal server reads it: AES/ECB/PKCS5Padding; the key is the UTF-8 bytes of the key
 * text, zero-padded or cut to 16 bytes (AES-128); the result is standard Base64 on one line. It is
 * used for the server timestamp ({@code encryptedKey}) and the password.
 */
public class AesUtilForApp {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private AesUtilForApp() {
	}

	/**
	 * The Base64 text of {@code content} encrypted with {@code key}.
	 */
	public static String aesEncrypt(String content, String key) {
		try {
			byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF_8), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			byte[] encrypted = cipher.doFinal(content.getBytes(UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// AES/ECB/PKCS5Padding with a 16-byte key is on every Android and JVM.
			throw new IllegalStateException("AES unavailable", e);
		}
	}
}
