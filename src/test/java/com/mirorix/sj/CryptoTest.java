/*
 * Round-trip tests for the AES, RSA and signature helpers. One 1024-bit RSA pair is made once in
 * the static block and shared by every test, with keys handed over as Base64 of their encoded
 * bytes.
 */
package com.mirorix.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mirorix.sj.utils.AESEncryUtil;
import com.mirorix.sj.utils.Base64;
import com.mirorix.sj.utils.RSAEncryptUtils;
import com.mirorix.sj.utils.RSASignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    private static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception, so a missing RSA generator
            // fails class loading instead.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aesDecryptGivesBackExactlyWhatWasEncrypted() throws Exception {
        AESEncryUtil aes = AESEncryUtil.getInstance();
        // The second string mixes Chinese text and JSON so non-ASCII characters must survive the
        // round trip.
        for (String text : new String[]{"hello", "角色数据 {\"level\":3}"}) {
            String cipherText = aes.encrypt(text);
            assertNotEquals(text, cipherText);
            assertEquals(text, aes.decrypt(cipherText));
        }
    }

    @Test
    public void rsaRoundTripsBothWays() {
        RSAEncryptUtils rsa = RSAEncryptUtils.getInstance();
        // getEncoded gives X.509 bytes for the public key and PKCS#8 for the private key.
        rsa.loadPublicKey(Base64.encode(KEYS.getPublic().getEncoded()));
        rsa.loadPrivateKey(Base64.encode(KEYS.getPrivate().getEncoded()));

        String toServer = rsa.encryptWithPublicKey("order o-1");
        assertNotEquals("", toServer);
        assertEquals("order o-1", rsa.decryptWithPrivateKey(toServer));
        // The reverse direction: encrypted with the private key, read back with the public key.
        assertEquals("signed note", rsa.decryptWithPublicKey(rsa.encryptWithPrivateKey("signed note")));
        // Input that is not valid cipher text gives an empty string rather than an exception.
        assertEquals("", rsa.decryptWithPrivateKey("not base64 cipher text"));
    }

    @Test
    public void signaturesCheckOnlyForTheSignedContent() {
        String privateKey = Base64.encode(KEYS.getPrivate().getEncoded());
        String publicKey = Base64.encode(KEYS.getPublic().getEncoded());
        String sign = RSASignature.sign("amount=600&order=o-1", privateKey);
        assertTrue(RSASignature.doCheck("amount=600&order=o-1", sign, publicKey));
        // Changing 600 to 601 is enough for the check to fail.
        assertFalse(RSASignature.doCheck("amount=601&order=o-1", sign, publicKey));
        // The charset overloads, with null on signing and utf-8 on checking, must still agree on
        // non-ASCII content.
        assertTrue(RSASignature.doCheck("价格=6", RSASignature.sign("价格=6", privateKey, null), publicKey, "utf-8"));
    }
}
