/* Stand-in for the platform's EncryptionEnum: the body algorithms by code. */
package kd.bos.openapi.security.model;

public enum EncryptionEnum {
    AES(1L), SM4(2L);

    private final long code;

    EncryptionEnum(long code) {
        this.code = code;
    }

    public static String getEncryption(Long code) {
        for (EncryptionEnum value : values()) {
            if (value.code == code) {
                return value.name();
            }
        }
        return null;
    }
}
