/*
 * Wraps AES/CBC/PKCS5Padding with a fixed key and IV held by a lazily created singleton. encrypt
 * turns a string into Base64 ciphertext, and decrypt reverses it into a UTF-8 string. Both sides
 * must use the same key and IV values for a round trip to work.
 */
package com.mirorix.sj.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @ Description:AES加解密,密钥「钥匙」和向量「偏移值」是很重要的「这是客户端和服务器端约定好的值」。
 */

public class AESEncryUtil {

  /**
   * Created on the first getInstance call and shared for the rest of the process.
   */
  private static AESEncryUtil instance;
  /**
   * Its UTF-8 byte length sets the AES key size and must be 16, 24 or 32, or cipher.init throws
   * InvalidKeyException.
   */
  private String key = "YOUR_AES_KEY_16B";//密钥
  /**
   * In CBC mode it must encode to exactly 16 bytes, the AES block size, or init throws
   * InvalidAlgorithmParameterException.
   */
  private String iv = "0392039203920392"; //向量

  private AESEncryUtil() {
  }

  /**
   * Synchronized so that two threads calling at the same moment cannot each create an instance.
   */
  public synchronized static AESEncryUtil getInstance() {
    if (null == instance) {
      instance = new AESEncryUtil();
    }
    return instance;
  }

  /**
   * 解密
   * @param message  需要解密的内容
   * @throws UnsupportedEncodingException
   * @throws NoSuchAlgorithmException
   * @throws NoSuchPaddingException
   * @throws InvalidKeyException
   * @throws InvalidAlgorithmParameterException
   * @throws IllegalBlockSizeException
   * @throws BadPaddingException
   */
  public String decrypt(String message) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

    byte[] raw = null;
    try {
      raw = key.getBytes(StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    // getBytes uses the default charset here, which gives the same bytes as UTF-8 for these ASCII
    // characters.
    IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());  //使用CBC模式，需要一个向量iv，可增加加密算法的强度

    cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
    // The message must be Base64 text of ciphertext made with the same key and IV; a wrong key or
    // corrupted data usually surfaces as BadPaddingException.
    byte[] original = cipher.doFinal(Base64.decode(message));

    return new String(original, StandardCharsets.UTF_8);
  }

  /**
   * 加密
   * @param content 需要加密的内容
   * @throws NoSuchAlgorithmException
   * @throws NoSuchPaddingException
   * @throws InvalidKeyException
   * @throws InvalidAlgorithmParameterException
   * @throws IllegalBlockSizeException
   * @throws BadPaddingException
   */
  public String encrypt(String content) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

    byte[] raw = null;
    try {
      raw = key.getBytes(StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
    IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度

    // PKCS5Padding 自行补齐块长度，内容按原样加密
    byte[] dataBytes = content.getBytes();

    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

    // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte input gives 16 bytes of ciphertext and
    // a 16-byte input gives 32.
    byte[] encrypted = cipher.doFinal(dataBytes);

    // Base64 makes the binary ciphertext safe to carry as text; decrypt expects exactly this form.
    return Base64.encode(encrypted);//此处使用BASE64做转码功能
  }
}
