/*
 * Decrypts Base64 text with RC4. The key's UTF-8 bytes serve as the key, and the plaintext is read
 * back as UTF-8.
 */
package com.callatra.sdk.lib.core.encode;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4加解密工具，密文为Base64编码
 */
public class RC4Helper {

	/**
	 * 解密Base64编码的RC4密文，返回UTF-8明文
	 */
	public static String decryStr(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("ARCFOUR");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "ARCFOUR"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "utf-8");
	}
}
