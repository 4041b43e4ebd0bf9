/* Stand-in for the platform's EncryptorFactory: hands out a GCM encryptor for a JCA transformation. */
package kd.bos.crypto;

public class EncryptorFactory {
    public static Encryptor getEncryptor(String transformation) {
        return new Encryptor(transformation);
    }
}
