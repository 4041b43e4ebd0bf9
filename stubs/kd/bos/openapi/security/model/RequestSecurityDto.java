/* Stand-in for the platform's RequestSecurityDto: the signed, encrypted request, a plain bean. */
package kd.bos.openapi.security.model;

public class RequestSecurityDto<T> {
    private String encryptData;
    private String dgtlEnvlp;
    private String signatureNonce;
    private String timestamp;
    private String signature;

    public String getEncryptData() { return encryptData; }
    public void setEncryptData(String encryptData) { this.encryptData = encryptData; }
    public String getDgtlEnvlp() { return dgtlEnvlp; }
    public void setDgtlEnvlp(String dgtlEnvlp) { this.dgtlEnvlp = dgtlEnvlp; }
    public String getSignatureNonce() { return signatureNonce; }
    public void setSignatureNonce(String signatureNonce) { this.signatureNonce = signatureNonce; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
}
