/* Stand-in for the platform's ThirdAppDto: the third-party app definition, a plain bean. */
package kd.bos.openapi.thirdapp;

import java.sql.Timestamp;

public class ThirdAppDto {
    private String number;
    private String name;
    private boolean digestAuthEnable;
    private Long digestSignType;
    private String digestSignKey;
    private String accessToken;
    private boolean signAuthEnable;
    private boolean jwtAuthEnable;
    private boolean basicAuthEnable;
    private boolean enable;
    private boolean allowallapi;
    private boolean allowip;
    private Long creator;
    private Long modifier;
    private Timestamp createTime;
    private Timestamp modifytime;
    private String appilerusername;
    private String isold;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isDigestAuthEnable() { return digestAuthEnable; }
    public void setDigestAuthEnable(boolean digestAuthEnable) { this.digestAuthEnable = digestAuthEnable; }
    public Long getDigestSignType() { return digestSignType; }
    public void setDigestSignType(Long digestSignType) { this.digestSignType = digestSignType; }
    public String getDigestSignKey() { return digestSignKey; }
    public void setDigestSignKey(String digestSignKey) { this.digestSignKey = digestSignKey; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public boolean isSignAuthEnable() { return signAuthEnable; }
    public void setSignAuthEnable(boolean signAuthEnable) { this.signAuthEnable = signAuthEnable; }
    public boolean isJwtAuthEnable() { return jwtAuthEnable; }
    public void setJwtAuthEnable(boolean jwtAuthEnable) { this.jwtAuthEnable = jwtAuthEnable; }
    public boolean isBasicAuthEnable() { return basicAuthEnable; }
    public void setBasicAuthEnable(boolean basicAuthEnable) { this.basicAuthEnable = basicAuthEnable; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public boolean isAllowallapi() { return allowallapi; }
    public void setAllowallapi(boolean allowallapi) { this.allowallapi = allowallapi; }
    public boolean isAllowip() { return allowip; }
    public void setAllowip(boolean allowip) { this.allowip = allowip; }
    public Long getCreator() { return creator; }
    public void setCreator(Long creator) { this.creator = creator; }
    public Long getModifier() { return modifier; }
    public void setModifier(Long modifier) { this.modifier = modifier; }
    public Timestamp getCreateTime() { return createTime; }
    public void setCreateTime(Timestamp createTime) { this.createTime = createTime; }
    public Timestamp getModifytime() { return modifytime; }
    public void setModifytime(Timestamp modifytime) { this.modifytime = modifytime; }
    public String getAppilerusername() { return appilerusername; }
    public void setAppilerusername(String appilerusername) { this.appilerusername = appilerusername; }
    public String getIsold() { return isold; }
    public void setIsold(String isold) { this.isold = isold; }
}
