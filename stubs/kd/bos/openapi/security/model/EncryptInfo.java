/* Stand-in for the platform's EncryptInfo: an encrypted body and its digital envelope. */
package kd.bos.openapi.security.model;

public class EncryptInfo {
    private final String encryptInfo;
    private final String dgtlEnvlp;

    private EncryptInfo(String encryptInfo, String dgtlEnvlp) {
        this.encryptInfo = encryptInfo;
        this.dgtlEnvlp = dgtlEnvlp;
    }

    public static EncryptInfo valueOf(String encryptInfo, String dgtlEnvlp) {
        return new EncryptInfo(encryptInfo, dgtlEnvlp);
    }

    public String getEncryptInfo() {
        return encryptInfo;
    }

    public String getDgtlEnvlp() {
        return dgtlEnvlp;
    }
}
