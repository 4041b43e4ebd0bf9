/* Stand-in for the platform's SignInfoDto: what a signature covers, a plain bean. */
package kd.bos.openapi.security.model;

public class SignInfoDto {
    private String content;
    private String signatureNonce;
    private String dateTime;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSignatureNonce() { return signatureNonce; }
    public void setSignatureNonce(String signatureNonce) { this.signatureNonce = signatureNonce; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
