/*
 * Serializable API model for one third-party app application: contact details, the app code and
 * name, two possibly encrypted keys, the target URL and data center, tenant and account, and audit
 * fields, all filled through setters or one of three constructors with no validation. Its only
 * logic is createThirdAppDto, which turns the application into a ThirdAppDto. That method copies
 * the code, name, applier and applier user name, decrypts the two keys when they are stored
 * encrypted, and fixes the auth flags itself. It also stamps one current timestamp as both create
 * and modify time.
 */
package kd.bos.open.res.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import kd.bos.encrypt.EncrypterFactory;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.thirdapp.ThirdAppDto;

@ApiModel
public class ThirdAppApplyDto implements Serializable {

    /**
     * Fixed serial version, so any change here makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6663004031192867461L;
    @ApiParam("申请单ID")
    private Long id;

    @ApiParam("申请单状态")
    private String billstatus;

    private Long thirdId;

    @ApiParam("应用编码")
    private String thirdcode;

    @ApiParam("应用名称")
    private String name;

    @ApiParam("申请人手机")
    private String phone;

    @ApiParam("申请人邮箱")
    private String email;

    /**
     * May hold an encrypted value; createThirdAppDto runs it through decode and uses the result as
     * the digest sign key.
     */
    @ApiParam("摘要认证密钥")
    private String publickey;

    /**
     * Like publickey, this may be stored encrypted and is decoded in createThirdAppDto before
     * being set as the access token.
     */
    @ApiParam("AccessToken认证密钥")
    private String accesstoken;

    @ApiParam("资源云端数据中心ID")
    private String targetaccountid;

    @ApiParam("资源云端URL地址")
    private String targeturl;

    @ApiParam("申请单编码")
    private String billno;

    @ApiParam("租户ID")
    private String tenantid;

    @ApiParam("租户名称")
    private String tenantname;

    @ApiParam("数据中心ID")
    private String accountid;

    @ApiParam("数据中心ID")
    private String accountname;

    @ApiParam("版本")
    private Integer version;

    @ApiParam("产品实例码")
    private String instancenumber;

    /**
     * A numeric id, not a name; createThirdAppDto puts this one value into both the creator and
     * the modifier of the produced ThirdAppDto.
     */
    @ApiParam(value = "申请人", example = "applier.id")
    private Long applier;

    @ApiParam("来源")
    private String source;

    @ApiParam("上级")
    private Long parentid;

    @ApiParam("申请人UserName")
    private String appilerusername;

    private Long clientapplyid;

    @ApiParam("文件服务器地址")
    private String fileserver;

    /**
     * Kept as a string and passed unchanged to ThirdAppDto.setIsold.
     */
    private String isold;

    /**
     * createThirdAppDto does not copy this value and always sets basic auth to disabled on the
     * result.
     */
    @ApiParam("基本认证代理用户secretKey")
    private String secretKey;
    /**
     * These four audit fields are held only for transport; createThirdAppDto ignores them and
     * derives creator, modifier and times from applier and the current clock.
     */
    private Long creatorid;
    private Long modifierid;
    private Timestamp modifytime;
    private Timestamp createtime;

    public String getIsold() {
        return isold;
    }

    public void setIsold(String isold) {
        this.isold = isold;
    }

    /**
     * Leaves every field null.
     */
    public ThirdAppApplyDto() {
    }

    /**
     * Sets only the four identifying fields; name, keys, applier and the rest stay null until set.
     */
    public ThirdAppApplyDto(String thirdcode, String targeturl, String tenantid, String accountid) {
        this.thirdcode = thirdcode;
        this.targeturl = targeturl;
        this.tenantid = tenantid;
        this.accountid = accountid;
    }

    /**
     * Sets only the id, for callers that need nothing beyond the application key.
     */
    public ThirdAppApplyDto(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBillstatus() {
        return billstatus;
    }

    public void setBillstatus(String billstatus) {
        this.billstatus = billstatus;
    }

    public String getThirdcode() {
        return thirdcode;
    }

    public void setThirdcode(String thirdcode) {
        this.thirdcode = thirdcode;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPublickey() {
        return publickey;
    }

    public void setPublickey(String publickey) {
        this.publickey = publickey;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getTargetaccountid() {
        return targetaccountid;
    }

    public void setTargetaccountid(String targetaccountid) {
        this.targetaccountid = targetaccountid;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
    }

    public String getInstancenumber() {
        return instancenumber;
    }

    public void setInstancenumber(String instancenumber) {
        this.instancenumber = instancenumber;
    }

    public Long getApplier() {
        return applier;
    }

    public void setApplier(Long applier) {
        this.applier = applier;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getParentid() {
        return parentid;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    /**
     * Fetches the encrypter from EncrypterFactory and asks it whether the value is encrypted; only
     * then is it decoded, otherwise the input comes back unchanged, so both plain and encrypted
     * stored keys work.
     */
    private String decode(String encode) {
        if (EncrypterFactory.getEncrypter().isEncrypted(encode)) {
            return EncrypterFactory.getEncrypter().decode(encode);
        }
        return encode;
    }

    /**
     * Builds a new ThirdAppDto on each call, without changing this object. Fields not set here
     * keep whatever defaults ThirdAppDto gives them.
     */
    public ThirdAppDto createThirdAppDto() {
        ThirdAppDto thirdAppDto = new ThirdAppDto();
        thirdAppDto.setNumber(this.thirdcode);
        // Of the four auth switches set in this method, digest is the one turned on, with sign
        // type fixed at 1 and the decoded publickey as its key; sign, JWT and basic auth are set
        // off below.
        thirdAppDto.setDigestAuthEnable(true);
        thirdAppDto.setDigestSignType(1L);
        thirdAppDto.setDigestSignKey(decode(this.publickey));
        thirdAppDto.setAccessToken(decode(this.accesstoken));
        thirdAppDto.setSignAuthEnable(false);
        thirdAppDto.setJwtAuthEnable(false);
        thirdAppDto.setName(this.name);
        thirdAppDto.setModifier(this.applier);
        // One Timestamp is created and reused, so create time and modify time are always equal on
        // the result, e.g. both the same millisecond value, rather than two readings that could
        // differ.
        Timestamp now = new Timestamp(new Date().getTime());
        thirdAppDto.setModifytime(now);
        thirdAppDto.setEnable(true);
        thirdAppDto.setBasicAuthEnable(false);
        thirdAppDto.setCreateTime(now);
        thirdAppDto.setCreator(this.applier);
        // allowallapi and allowip are fixed values here and do not depend on anything in the
        // application.
        thirdAppDto.setAllowallapi(false);
        thirdAppDto.setAllowip(true);
        thirdAppDto.setAppilerusername(this.appilerusername);
        thirdAppDto.setIsold(this.isold);
        return thirdAppDto;
    }


    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public Long getThirdId() {
        return thirdId;
    }

    public void setThirdId(Long thirdId) {
        this.thirdId = thirdId;
    }

    public Long getClientapplyid() {
        return clientapplyid;
    }

    public void setClientapplyid(Long clientapplyid) {
        this.clientapplyid = clientapplyid;
    }

    public String getAppilerusername() {
        return appilerusername;
    }

    public void setAppilerusername(String appilerusername) {
        this.appilerusername = appilerusername;
    }

    public String getFileserver() {
        return fileserver;
    }

    public void setFileserver(String fileserver) {
        this.fileserver = fileserver;
    }

    public String getTenantname() {
        return tenantname;
    }

    public void setTenantname(String tenantname) {
        this.tenantname = tenantname;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public Timestamp getModifytime() {
        return modifytime;
    }

    public void setModifytime(Timestamp modifytime) {
        this.modifytime = modifytime;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }

    public Long getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(Long creatorid) {
        this.creatorid = creatorid;
    }

    public Long getModifierid() {
        return modifierid;
    }

    public void setModifierid(Long modifierid) {
        this.modifierid = modifierid;
    }
}
