/* Stand-in for the platform's EncrypterFactory: the encrypter of stored secrets. */
package kd.bos.encrypt;

public class EncrypterFactory {
    private static final Encrypter ENCRYPTER = new Encrypter();

    public static Encrypter getEncrypter() {
        return ENCRYPTER;
    }
}
