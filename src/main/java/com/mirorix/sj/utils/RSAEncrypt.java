/*
 * Holds one RSA public key and one private key, loaded from Base64 text or from a stream with PEM
 * armour lines dropped, and runs RSA with PKCS#1 padding over a key the caller passes in.
 * Encryption returns the ciphertext as UTF-8 bytes of one-line Base64 text, and decryption expects
 * those same bytes, so the two round-trip. Each getter returns null until its matching load call
 * succeeds.
 */
package com.mirorix.sj.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 密钥（X.509 公钥、PKCS#8 私钥，Base64 文本或 PEM）与加解密；密文以 Base64 文本的字节表示
 */
public class RSAEncrypt {

    /**
     * Used by both encrypt and decrypt. RSA here handles a single block, so plaintext may be at
     * most the key size in bytes minus 11, for example 245 bytes for a 2048-bit key. Past that,
     * doFinal throws.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private PublicKey publicKey;
    private PrivateKey privateKey;

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public void loadPublicKey(InputStream in) throws Exception {
        loadPublicKey(readKey(in));
    }

    /**
     * Once decoded, the text must be a DER X.509 public key. If generatePublic throws, the field
     * is never assigned, so the previous key stays in place.
     */
    public void loadPublicKey(String keyStr) throws Exception {
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(keyStr)));
    }

    public void loadPrivateKey(InputStream in) throws Exception {
        loadPrivateKey(readKey(in));
    }

    public void loadPrivateKey(String keyStr) throws Exception {
        // Requires a PKCS#8 DER body, so a body in any other private-key encoding fails in
        // generatePrivate and the old key is kept.
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(keyStr)));
    }

    /** 返回密文的 Base64 文本字节 */
    public byte[] encrypt(Key key, byte[] plainData) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encode(cipher.doFinal(plainData)).getBytes(StandardCharsets.UTF_8);
    }

    /** 参数为密文的 Base64 文本字节 */
    public byte[] decrypt(Key key, byte[] base64Data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Turns the bytes back into UTF-8 text and Base64-decodes them before RSA, which reverses
        // the last step of encrypt.
        return cipher.doFinal(Base64.decode(new String(base64Data, StandardCharsets.UTF_8)));
    }

    /** PEM 的 "-----" 行被跳过 */
    private String readKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.startsWith("-----")) {
                // Each body line is trimmed and appended with no separator, so a multi-line PEM
                // body becomes one Base64 string.
                sb.append(line.trim());
            }
        }
        return sb.toString();
    }
}
