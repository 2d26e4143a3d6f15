/*
 * Turns a hex string into bytes and decrypts them with AES in CBC mode with PKCS5 padding, using a
 * fixed key and IV taken as UTF-8 bytes. It returns raw plain bytes and leaves decoding them to
 * the caller.
 */
package com.jaldatia.dictionary;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the translation columns of the dictionary, which hold AES cipher text as hex.
 */
public class Encryption {

	private static final String KEY = "JaldatiaDict2026";
	private static final String IV = "EnglishFarsiIV16";

	public byte[] decrypt(String hex) throws Exception {
		// Two hex digits make one byte, and an odd last digit is dropped: length 5 gives 2 bytes.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher.doFinal(data);
	}
}
