/*
 * Signs and verifies text with SHA1withRSA. Keys and signatures travel as Base64 strings, and the
 * content is encoded in the caller's charset before hashing.
 */
package com.callatra.sdk.lib.core.encode;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * RSA签名与验签工具，密钥与签名均为Base64编码
 */
public class RSAHelper {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 用PKCS8私钥签名
	 */
	public static String sign(String content, String privateKey, String charset) throws Exception {
		KeyFactory factory = KeyFactory.getInstance("RSA");
		Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
		// The private key must be Base64 of a PKCS8 encoding; a bad key throws to the caller.
		signature.initSign(factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
		signature.update(content.getBytes(charset));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/**
	 * 用X509公钥验签，任何异常都视为验签失败
	 */
	public static boolean verify(String content, String sign, String publicKey, String charset) {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			signature.update(content.getBytes(charset));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (Exception e) {
			// Bad Base64, a malformed key and an unknown charset all end here, so a false result
			// does not tell a mismatch apart from bad input.
			return false;
		}
	}
}
