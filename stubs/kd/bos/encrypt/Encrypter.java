/*
 * Stand-in for the platform's encrypter of stored secrets: AES/GCM under the key in the system
 * property kd.encrypt.key, marked by a prefix so that an encrypted value is recognisable.
 */
package kd.bos.encrypt;

import kd.bos.crypto.EncryptorFactory;

public class Encrypter {
    private static final String PREFIX = "{enc}";
    private static final String KEY = System.getProperty("kd.encrypt.key", "platform-secrets");

    public boolean isEncrypted(String value) {
        return value != null && value.startsWith(PREFIX);
    }

    public String encode(String plain) {
        return PREFIX + EncryptorFactory.getEncryptor("AES/GCM/NoPadding").encrypt(plain, KEY, 128);
    }

    public String decode(String encoded) {
        if (!isEncrypted(encoded)) {
            throw new EncryptException("not an encrypted value", null);
        }
        return EncryptorFactory.getEncryptor("AES/GCM/NoPadding").decrypt(encoded.substring(PREFIX.length()), KEY, 128);
    }
}
