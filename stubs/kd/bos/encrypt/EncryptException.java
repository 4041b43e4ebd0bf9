/* Stand-in for the platform's EncryptException: an encryption or decryption failed. */
package kd.bos.encrypt;

public class EncryptException extends RuntimeException {
    public EncryptException(String message, Throwable cause) {
        super(message, cause);
    }
}
