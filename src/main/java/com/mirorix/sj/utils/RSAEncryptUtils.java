/*
 * Exposes RSA encryption and decryption of strings through one shared RSAEncrypt object held by a
 * singleton. Keys must first be loaded into it with loadPrivateKey or loadPublicKey, from an asset
 * file or a key string. Every operation converts text to and from UTF-8 bytes. On any failure it
 * prints the stack trace and returns an empty string instead of throwing.
 */
package com.mirorix.sj.utils;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * @ Description:RSA加解密,密钥和向量是很重要的「这是客户端和服务器端约定好的值」。
 */

public class RSAEncryptUtils {

  private static RSAEncryptUtils instance;
  /**
   * All calls go through this one object, so a key loaded once stays in effect for every later
   * call on the singleton.
   */
  private RSAEncrypt rsaEncypt;

  private RSAEncryptUtils() {
    rsaEncypt = new RSAEncrypt();
  }

  /**
   * Synchronized lazy creation, so at most one RSAEncrypt is built per process.
   */
  public synchronized static RSAEncryptUtils getInstance() {
    if (null == instance) {
      instance = new RSAEncryptUtils();
    }
    return instance;
  }

  /**
   * The message's UTF-8 bytes go straight to RSAEncrypt with no Base64 step.
   */
  public String decryptWithPrivateKey(String message) {
    byte[] bytesd = message.getBytes(StandardCharsets.UTF_8);
    try {
      bytesd = rsaEncypt.decrypt(rsaEncypt.getPrivateKey(), bytesd);
    } catch (Exception e) {
      // Any exception yields "", which a caller cannot tell apart from an empty plaintext.
      bytesd = null;
      e.printStackTrace();
    }
    if (bytesd != null) {
      return new String(bytesd, StandardCharsets.UTF_8);
    } else {
      return "";
    }
  }

  public String decryptWithPublicKey(String message) {
    byte[] bytesd = message.getBytes(StandardCharsets.UTF_8);
    try {
      bytesd = rsaEncypt.decrypt(rsaEncypt.getPublicKey(), bytesd);
    } catch (Exception e) {
      bytesd = null;
      e.printStackTrace();
    }
    if (bytesd != null) {
      return new String(bytesd, StandardCharsets.UTF_8);
    } else {
      return "";
    }
  }

  /**
   * The encrypted bytes are turned back into a String by decoding them as UTF-8 directly.
   */
  public String encryptWithPrivateKey(String content) {
    byte[] bytesd = null;
    try {
      bytesd = rsaEncypt.encrypt(rsaEncypt.getPrivateKey(), content.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      bytesd = null;
      e.printStackTrace();
    }
    if (bytesd == null) {
      return "";
    }
    return new String(bytesd, StandardCharsets.UTF_8);
  }

  /**
   * This method follows the same rules as encryptWithPrivateKey, but uses the loaded public key.
   */
  public String encryptWithPublicKey(String content) {
    byte[] bytesd = null;
    try {
      bytesd = rsaEncypt.encrypt(rsaEncypt.getPublicKey(), content.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      bytesd = null;
      e.printStackTrace();
    }
    if (bytesd == null) {
      return "";
    }
    return new String(bytesd, StandardCharsets.UTF_8);
  }

  /**
   * 加载私钥文件
   * @param activity      activity对象，用来获取资源
   * @param fileName      私钥文件名称
   */
  public void loadPrivateKey(Activity activity, String fileName) {
    InputStream resourceAsStream = null;
    try {
      // Opens the named file from the app's assets; an IOException from opening or closing is
      // caught by the outer handler.
      resourceAsStream = activity.getResources().getAssets().open(fileName);
      if (resourceAsStream != null) {
        try {
          rsaEncypt.loadPrivateKey(resourceAsStream);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // The stream is closed in finally, so it is released even when parsing the key throws.
          resourceAsStream.close();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 加载私钥
   * @param keyStr      私钥key字符串
   */
  public void loadPrivateKey(String keyStr) {
    // Parse errors are only printed, so a bad key string leaves the previously loaded key, if any,
    // in place.
    try {
      rsaEncypt.loadPrivateKey(keyStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 加载公钥文件
   * @param activity      activity对象，用来获取资源
   * @param fileName      公钥文件名称
   */
  public void loadPublicKey(Activity activity, String fileName) {
    InputStream resourceAsStream = null;
    try {
      // This method opens the asset and closes the stream in the same way as loadPrivateKey.
      resourceAsStream = activity.getResources().getAssets().open(fileName);
      if (resourceAsStream != null) {
        try {
          rsaEncypt.loadPublicKey(resourceAsStream);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          resourceAsStream.close();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 加载公钥
   * @param keyStr      公钥key字符串
   */
  public void loadPublicKey(String keyStr) {
    try {
      rsaEncypt.loadPublicKey(keyStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
