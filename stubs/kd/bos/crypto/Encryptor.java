/*
 * Stand-in for the platform's symmetric encryptor: AES/GCM through the JDK, SM4/GCM through
 * BouncyCastle. The key string's bytes are the key; a fresh IV leads the Base64 output.
 */
package kd.bos.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.encrypt.EncryptException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Encryptor {
    private static final int IV_LENGTH = 12;

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    private final String transformation;

    Encryptor(String transformation) {
        this.transformation = transformation;
    }

    public String encrypt(String content, String key, int tagLength) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] sealed = run(Cipher.ENCRYPT_MODE, key, iv, tagLength, content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
    }

    public String decrypt(String content, String key, int tagLength) {
        byte[] all;
        try {
            all = Base64.getDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            throw new EncryptException("not Base64: " + e.getMessage(), e);
        }
        if (all.length < IV_LENGTH) {
            throw new EncryptException("content too short", null);
        }
        byte[] iv = Arrays.copyOf(all, IV_LENGTH);
        byte[] plain = run(Cipher.DECRYPT_MODE, key, iv, tagLength, Arrays.copyOfRange(all, IV_LENGTH, all.length));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, String key, byte[] iv, int tagLength, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            String algorithm = transformation.substring(0, transformation.indexOf('/'));
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm), new GCMParameterSpec(tagLength, iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new EncryptException(transformation + ": " + e.getMessage(), e);
        }
    }
}
