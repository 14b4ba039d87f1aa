/*
 * Creates and checks SHA1withRSA signatures over string content. Private keys come in as Base64
 * PKCS#8 and public keys as Base64 X.509. Signatures travel as Base64 text. Each operation has an
 * overload that takes a charset name and falls back to utf-8 when it is blank. Errors are printed
 * and turned into null or false.
 */
package com.mirorix.sj.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSASignature {

	public static final String TAG = RSASignature.class.getName();

	/**
	 * This is the algorithm name passed to Signature.getInstance by both sign and doCheck, so a
	 * signature only verifies when both sides use it.
	 */
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	/**
	 * RSA签名
	 * 
	 * @param content
	 *            待签名数据
	 * @param privateKey
	 *            私钥
	 * @return 签名值
	 */
	public static String sign(String content, String privateKey) {
		try {
			// The private key must be Base64 of PKCS#8 DER bytes, or generatePrivate throws and
			// the method returns null.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			// Signing always uses the UTF-8 bytes of the content, so a verifier must hash the same
			// encoding.
			signature.update(content.getBytes(StandardCharsets.UTF_8));

			byte[] signed = signature.sign();

			// The signature has as many bytes as the key's modulus, so a 2048-bit key gives 256
			// bytes, which is 344 Base64 characters.
			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must check for null, which is what any failure returns.
			return null;
		}
	}


	public static String sign(String content, String privateKey, String charset) {
		// When Util.isBlank reports the charset as blank, utf-8 is used, giving the same bytes as
		// the two-argument sign.
		if (Util.isBlank(charset)) charset = "utf-8";
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			// An unknown charset name throws UnsupportedEncodingException, which the catch below
			// turns into a null result.
			signature.update(content.getBytes(charset));

			byte[] signed = signature.sign();

			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * RSA验签名检查
	 * 
	 * @param content
	 *            待签名数据
	 * @param sign
	 *            签名值
	 * @param publicKey
	 *            公钥
	 * @return 布尔值
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// The public key must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			signature.update( content.getBytes(StandardCharsets.UTF_8) );

			// The sign argument must be the Base64 text that sign produces.
			boolean bverify = signature.verify( Base64.decode(sign) );
			return bverify;

		} catch ( Exception e ) { e.printStackTrace(); }

		// Returns false both for a signature that does not match and for any exception, such as a
		// malformed key or Base64 input.
		return false;
	}

	public static boolean doCheck(String content, String sign, String publicKey, String charset) {
		if (Util.isBlank(charset)) charset = "utf-8";

		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			// The content must be encoded with the same charset the signer used, or verification
			// fails even though the text is the same.
			signature.update( content.getBytes(charset) );

			boolean bverify = signature.verify( Base64.decode(sign) );
			return bverify;

		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return false;
	}


}
