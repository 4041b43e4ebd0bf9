/*
 * Tests the crypto helpers of OpenApiSecurityUtil against a fresh 2048-bit RSA pair from rsaPair,
 * which SendSignApiRequestTest also uses. For both AES and SM4, encrypt must seal a random key
 * with the public key so that the private key recovers it and decrypt returns the body.
 * encryptOrDecrypt must pass empty content through and refuse an unknown algorithm, an empty key
 * or a 96-bit length. The RSA helpers must work with RSAEncrypterUtil in both directions.
 */
package kd.bos.open.res.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import kd.bos.encrypt.impl.RSAEncrypterUtil;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.security.model.EncryptInfo;

class OpenApiSecurityUtilTest {

    /**
     * Holds non-ASCII characters, so the round trip also checks that the text encoding survives.
     */
    private static final String BODY = "{\"thirdAppApplyDto\":{\"name\":\"应用\"}}";

    @Test
    void encryptsWithSealedRandomKeyAndDecryptsForAesAndSm4() throws Exception {
        KeyPair pair = rsaPair();
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        for (String algorithm : new String[]{"AES", "SM4"}) {
            EncryptInfo info = OpenApiSecurityUtil.encrypt(BODY, algorithm, publicKey);
            String randomKey = RSAEncrypterUtil.decrypt(info.getDgtlEnvlp(), pair.getPrivate());
            assertEquals(BODY, OpenApiSecurityUtil.decrypt(info.getEncryptInfo(), algorithm, randomKey), algorithm);
        }
        // Without a public key, the envelope is an empty string rather than an error.
        assertEquals("", OpenApiSecurityUtil.encrypt(BODY, "AES", null).getDgtlEnvlp());
    }

    @Test
    void refusesBadParametersButPassesEmptyContent() {
        // Sixteen ASCII characters, so 128 bits if the key string's bytes are used as the key.
        String key = "0123456789abcdef";
        assertEquals("", OpenApiSecurityUtil.encryptOrDecrypt(true, "", "DES", null, 0));
        assertTrue(assertThrows(OpenApiException.class, () -> OpenApiSecurityUtil.encryptOrDecrypt(true, BODY, "DES", key, 128))
                .getMessage().contains("not support algorithm:DES"));
        assertTrue(assertThrows(OpenApiException.class, () -> OpenApiSecurityUtil.encryptOrDecrypt(true, BODY, "AES", "", 128))
                .getMessage().contains("randomKey is null"));
        assertTrue(assertThrows(OpenApiException.class, () -> OpenApiSecurityUtil.encryptOrDecrypt(true, BODY, "AES", key, 96))
                .getMessage().contains("encryptLength:96"));
        String sealed = OpenApiSecurityUtil.encryptOrDecrypt(true, BODY, "SM4", key, 128);
        // A different key of the same length must not open the sealed text, and the failure comes
        // back as OpenApiException.
        assertTrue(assertThrows(OpenApiException.class, () -> OpenApiSecurityUtil.decrypt(sealed, "SM4", "fedcba9876543210"))
                .getMessage().startsWith("encrypt or decrypt error"));
    }

    @Test
    void sealsWithPublicKeyAndOpensWhatThePeerSealedWithItsPrivateKey() throws Exception {
        KeyPair pair = rsaPair();
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        assertEquals("client-key", RSAEncrypterUtil.decrypt(OpenApiSecurityUtil.signByPublicKey("client-key", publicKey), pair.getPrivate()));
        // Here the peer seals with the private key and the public key opens it, the reverse of the
        // line above.
        assertEquals("cloud-key", OpenApiSecurityUtil.unSignByPublicKey(RSAEncrypterUtil.encrypt("cloud-key", pair.getPrivate()), publicKey));
        assertThrows(OpenApiException.class, () -> OpenApiSecurityUtil.unSignByPublicKey("not sealed", publicKey));
    }

    static KeyPair rsaPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }
}
