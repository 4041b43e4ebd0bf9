/*
 * Builds, signs and sends encrypted requests to a remote open API, then verifies and decrypts the
 * reply. The request JSON is encrypted under AES/GCM or SM4/GCM with a fresh 16-letter random key.
 * That key is RSA-encrypted with the configured public key into a digital envelope. An HMAC-SHA256
 * signature over the serialized envelope, timestamp and nonce is added before posting. The reply
 * is checked by re-signing it with its signature cleared, then the envelope is opened with the
 * same public key and the payload decrypted and converted to the caller's type. Connection
 * settings come from a caller map or from t_openapi_common rows chosen by account id.
 */
package kd.bos.open.res.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.net.SocketTimeoutException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kd.bos.crypto.EncryptorFactory;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.encrypt.EncryptException;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.encrypt.impl.RSAEncrypterUtil;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.SignUtils;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.constant.ResSystemType;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.common.util.DateUtil;
import kd.bos.openapi.common.util.EncryptUtil;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.security.model.EncryptInfo;
import kd.bos.openapi.security.model.EncryptionEnum;
import kd.bos.openapi.security.model.RequestSecurityDto;
import kd.bos.openapi.security.model.ResponseSecurityDto;
import kd.bos.openapi.security.model.SignInfoDto;
import kd.bos.openapi.security.model.TestInfoRequest;
import kd.bos.util.HttpClientUtils;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ConnectTimeoutException;

@SuppressWarnings("unused")
public class OpenApiSecurityUtil{
	private static Log logger = LogFactory.getLog(OpenApiSecurityUtil.class);

	/**
	 * The random key is made of this many characters; with letters=true and numbers=false,
	 * RandomStringUtils draws only letters, using a SecureRandom source.
	 */
	private static int DEFAULT_RANDOM_KEY_LENGTH = 16;
	/**
	 * Default length handed to the encryptor, and also the minimum: encryptOrDecrypt rejects
	 * anything below 128.
	 */
	private static int DEFAULT_ENCRYPT_LENGTH = 128;


	/**
	 * Maps the short algorithm name callers pass to the cipher transformation given to
	 * EncryptorFactory; encryptOrDecrypt rejects any name not present here.
	 */
	private static Map<String,String> algorithmMap = new HashMap<>();
	
	static {
		algorithmMap.put("AES","AES/GCM/NoPadding");
		algorithmMap.put("SM4","SM4/GCM/NoPadding");
	}

	/**
	 * 根据随机密钥和请求报文加密算法，加密请求内容
	 * 随机密钥使用公钥加密后作为数字信封返回。
	 * @param content         请求报文
	 * @param algorithm	      请求报文加密算法
	 * @param publicKeyBase64 公钥字符串
	 * @return EncryptInfo	  加密信息（已加密的报文，数字信封）
	 */
	public static EncryptInfo encrypt(String content, String algorithm, String publicKeyBase64) throws OpenApiException {
		//生成随机密钥
		String randomKey = RandomStringUtils.random(DEFAULT_RANDOM_KEY_LENGTH, 0, 0, true, false, null, new SecureRandom());

		// Empty content comes back as "" without any cipher work, but the random key is still
		// enveloped below.
		String result = encryptOrDecrypt(true, content, algorithm, randomKey, DEFAULT_ENCRYPT_LENGTH);

		// Stays "" when no public key is supplied, so the receiver gets no envelope and cannot
		// recover the key.
		String dgtlEnvlp = "";
		// 使用公钥加密密钥randomKey
		if (StringUtils.isNotEmpty(publicKeyBase64)) {
			dgtlEnvlp = signByPublicKey(randomKey, publicKeyBase64);
		}

		return EncryptInfo.valueOf(result, dgtlEnvlp);
	}

	/**
	 * 请求报文解密
	 * @param content		请求内容（待解密）
	 * @param algorithm		请求报文加密算法
	 * @param randomKey		随机密钥（用公钥解密后得到的）
	 * @return content		已解密的请求报文
	 * @throws Exception
	 */
	public static String decrypt(String content, String algorithm, String randomKey) throws Exception {
		// Uses the same default length as encrypt, so a payload produced by encrypt decrypts with
		// the same algorithm and key.
		return encryptOrDecrypt(false, content, algorithm, randomKey, DEFAULT_ENCRYPT_LENGTH);
	}

	/**
	 * 加密/解密
	 * @param isEncrypt     加密/解密开关
	 * @param content       加密/解密内容
	 * @param algorithm     加密算法
	 * @param randomKey     密钥
	 * @param encryptLength	加密长度
	 */
	public static String encryptOrDecrypt(boolean isEncrypt, String content, String algorithm, String randomKey, int encryptLength) throws OpenApiException {
		// Empty content returns before the algorithm and key are checked, so "" with an
		// unsupported algorithm still succeeds.
		if(StringUtils.isEmpty(content)) return "";

		if (!algorithmMap.containsKey(algorithm)) {
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "not support algorithm:" + algorithm);
		}

		if (StringUtils.isEmpty(randomKey)) {
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "not support randomKey, the randomKey is null");
		}

		// For example, 64 throws here, while 128 or 256 pass through to the encryptor.
		if (encryptLength < DEFAULT_ENCRYPT_LENGTH) {
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "not support encryptLength, the length should not be less 128, encryptLength:" + encryptLength);
		}

		try{
			// Both directions resolve the encryptor from the same transformation; an
			// EncryptException is rewrapped as OpenApiException with its message.
			return isEncrypt ? EncryptorFactory.getEncryptor(algorithmMap.get(algorithm)).encrypt(content,randomKey,encryptLength)
					: EncryptorFactory.getEncryptor(algorithmMap.get(algorithm)).decrypt(content,randomKey,encryptLength);

		}catch(EncryptException e){
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "encrypt or decrypt error: "+e.getMessage());
		}

	}

	/**
	 * 密钥加签前使用公钥对密钥加密
	 */
	public static String signByPublicKey(String content, String publicKeyBase64) throws OpenApiException {
		String result = "";
		try {
			// "Signing" here is RSA encryption of the content with the Base64-decoded public key;
			// any failure, including malformed key text, becomes an OpenApiException that keeps
			// the cause.
			PublicKey publicKey = RSAEncrypterUtil.getPublicKey(publicKeyBase64);
			result = RSAEncrypterUtil.encrypt(content, publicKey);
		} catch (Exception e) {
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "signByPublicKey error:"+e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 解密RSA公钥加密的密钥
	 * @param content           加密后的密钥
	 * @param publicKeyBase64   公钥字符串
	 */
	public static String unSignByPublicKey(String content, String publicKeyBase64) throws OpenApiException {
		String result = "";
		try {
			// Reverses signByPublicKey using the same public key; doSignApiRequest applies it to
			// the envelope returned by the server.
			PublicKey publicKey = RSAEncrypterUtil.getPublicKey(publicKeyBase64);
			result = RSAEncrypterUtil.decrypt(content, publicKey);
		} catch (Exception e) {
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "unSignByPublicKey error:"+e.getMessage(), e);
		}
		return result;
	}


	/**
	 * The order body, then datetime, then nonce must match the peer's; body "{}", timestamp "T"
	 * and nonce "N" yield "{}TN".
	 */
	private static StringBuilder getSignatureString(String datetimeString, String signatureNonce, String body){
		StringBuilder sb = new StringBuilder();
		
		sb.append(body);
		sb.append(datetimeString);
		sb.append(signatureNonce);

		return sb;
	}

	/**
	 * Returns the HMAC-SHA256 of the signature string keyed by appSecret; on failure it only logs
	 * and returns "", which then fails the response comparison in doSignApiRequest.
	 */
	private static String signing(String appSecret,String content,String uuid,String timestamp) {
		String encyptString = "";
		try {
			StringBuilder sb = getSignatureString(timestamp,uuid, content);

			encyptString = SignUtils.HMACSHA256StrByKey(sb.toString(), appSecret);
		} catch (Exception e) {
			logger.error("signing error:" + e.getMessage(), e);
		}
		return encyptString;
	}

    public static final String URL_CREATE_RES_APPLY = "kapi/v2/kdec/kdec_public_resource/thirdapplyserver/createOrUpdate";
    public static final String URL_CHECK_EMAIL_EXITS = "kapi/v2/kdec/kdec_public_resource/thirdapplyserver/checkEmailExits";
    public static final String URL_FIND_APPLY_INFO = "kapi/v2/kdec/kdec_public_resource/thirdapplyserver/findApplyInfo";
    public static final String URL_FIND_THIRD_CODE_EXITS = "kapi/v2/kdec/kdec_public_resource/thirdapplyserver/findThirdCodeExits";


	public static <T> CustomApiResult<T> doSignApiRequest(String jsonContent, String url, Class<T> clazz, String accountId, Map<String, String> params) throws OpenApiException {
		//签名用的密钥
		String appSecret = params.get("resourceClientToServer.appSecret");
		//用于加密随机密钥的公钥
		String bosPublickBase64Key = params.get("resourceClientToServer.bosPublickBase64Key");
		// Any of these three keys absent from params is read as null.
		String openApiSign =  params.get("resourceClientToServer.openApiSign");

		// Algorithm code 1 is used again when decrypting the response, so both directions use the
		// same cipher.
		EncryptInfo encodeInfo = OpenApiSecurityUtil.encrypt(jsonContent,
				EncryptionEnum.getEncryption(1L), bosPublickBase64Key);

		RequestSecurityDto<TestInfoRequest> requestSec = new RequestSecurityDto<>();
		requestSec.setEncryptData(encodeInfo.getEncryptInfo());
		requestSec.setDgtlEnvlp(encodeInfo.getDgtlEnvlp());

		// 生成随机串和时间戳
		String uuid = UUID.randomUUID().toString();
		String timestamp = DateUtil.convertToStr(SignUtils.SIGNATUR_TIME_FORMAT, new Date());

		requestSec.setSignatureNonce(uuid);
		requestSec.setTimestamp(timestamp);

		// Serialized before the signature is set, so the signed content excludes the signature
		// field; the server must rebuild it the same way.
		String signString = JSON.toJSONString(requestSec);

		SignInfoDto signInfoDto = new SignInfoDto();
		signInfoDto.setContent(signString);
		signInfoDto.setSignatureNonce(uuid);
		signInfoDto.setDateTime(timestamp);

		String sign = OpenApiSecurityUtil.signing(appSecret, signString, uuid, timestamp);

		requestSec.setSignature(sign);

		String requestString = JSON.toJSONString(requestSec);

		Map<String,String> headerMap = new HashMap<>();
		headerMap.put("openApiAuth","5");
		headerMap.put("Content-Type","application/json");
		// getOpenApiSign throws on an empty account id or base code, so such requests fail before
		// any network call.
		headerMap.put("openApiSign", OpenApiSecurityUtil.getOpenApiSign(openApiSign,accountId));

		String responseString = "";

		try {
			// Timeouts are in milliseconds and come from system properties, defaulting to 5000 and
			// 8000.
			responseString = HttpClientUtils.postjson(url, headerMap, requestString, CONNECTION_TIMEOUT, READ_TIMEOUT);
		} catch (SocketTimeoutException | ConnectTimeoutException e) {
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, ResManager.loadKDString("资源云连接超时，请稍后重试。",
					"OpenApiSecurityUtil_1", ResSystemType.PUB_FORM_PLUGIN.getType()));
		} catch (Exception e) {
			// Only header names are logged, not their values.
			logger.info("request.header:" + JSON.toJSONString(headerMap.keySet()) + " request.body:"+requestString + " response-=" + responseString
					+ " doSignApiRequest send post error:" + e.getMessage(), e);

			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, ResManager.loadKDString("您填写的云端地址无法连接，请填写正确的云端地址。",
					"ThirdAppApplyFormPlugin_23", ResSystemType.PUB_FORM_PLUGIN.getType()));
		}

		// These error checks match substrings of the raw body before any JSON parsing, in this
		// order: login error code, wrong account, HTML access-denied page.
		String loginErrorCode = ApiErrorCode.LOGIN_BIZ_ERROR.getStatusCode();
		if(responseString.contains(loginErrorCode)){
			JSONObject errorResponse = JSON.parseObject(responseString);
			logger.error("doSignApiRequest error:"+errorResponse.getString("errorMsg"));
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, ResManager.loadKDString("云端地址和云端账套ID不匹配，建议检查云端账套ID是否填写正确。",
					"OpenApiSecurityUtil_0", ResSystemType.PUB_FORM_PLUGIN.getType()));
		}

		if (responseString.contains("login.loginWrongAccountException")) {
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, ResManager.loadKDString("云端账套ID不存在，请确认后重试。",
					"ThirdAppApplyFormPlugin_27", ResSystemType.PUB_FORM_PLUGIN.getType()));
		}

		// 云端返回访问被拒绝的错误页面
		if (responseString.contains("<TITLE>Error</TITLE>") && responseString.contains("Access denied")) {
			logger.error("invalid url:"+url+", the responseString is:"+responseString);
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR,
					ResManager.loadKDString("云端地址是非法地址，请修改后提交。",
							"ThirdAppApplyFormPlugin_24", ResSystemType.PUB_FORM_PLUGIN.getType()));
		}
		ResponseSecurityDto<CustomApiResult> result = null;
		try {
			result = JSON.parseObject(responseString, new TypeReference<ResponseSecurityDto<CustomApiResult>>() {});

			// The response's own nonce and timestamp are reused for re-signing, and its signature
			// is cleared first, so the recomputed content matches what the server signed.
			timestamp = result.getTimestamp();
			uuid = result.getSignatureNonce();
			signString = result.getSignature();

			result.setSignature(null);

			String signContent = JSON.toJSONString(result);

			String signStr = OpenApiSecurityUtil.signing(appSecret, signContent, uuid, timestamp);

			// Case-insensitive, so hex digests differing only in letter case still match; a
			// missing response signature raises an exception that the catch below rewraps.
			boolean signCheckResult = signString.equalsIgnoreCase(signStr);

			if (!signCheckResult) {
				logger.error("the post of signString:" + signString + " the signing of string:" + signStr + ", it's not equal.");
				throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "doSignApiRequest the result check sign error.");
			}

			String dgtlEnvlp = result.getDgtlEnvlp();
			String encryptData = result.getEncryptData();

			// If either field is null, the reply carries a business error and its data is returned
			// without decryption.
			if (encryptData == null || dgtlEnvlp == null) {
				// 业务错误 无需解密
			} else {
				String dgtlEnvlpStr = OpenApiSecurityUtil.unSignByPublicKey(dgtlEnvlp, bosPublickBase64Key);


				String decryptData = OpenApiSecurityUtil.decrypt(encryptData, EncryptionEnum.getEncryption(1L), dgtlEnvlpStr);

				// The decrypted text goes into the existing result or into a new success result; a
				// String target keeps the raw text, and any other class is parsed as a JSON object
				// and converted to clazz.
				if (result.getData() != null) {
					CustomApiResult customApiResult = result.getData();
					if (clazz.getSimpleName().equalsIgnoreCase("String")) {
						customApiResult.setData(decryptData);
					} else {
						T data = JSON.toJavaObject(JSON.parseObject(decryptData), clazz);
						customApiResult.setData(data);
					}
				} else {
					if (clazz.getSimpleName().equalsIgnoreCase("String")) {
						result.setData(CustomApiResult.success(decryptData));
					} else {
						T data = JSON.toJavaObject(JSON.parseObject(decryptData), clazz);
						result.setData(CustomApiResult.success(data));
					}
				}
				result.setEncryptData(null);
				result.setDgtlEnvlp(null);
			}
		} catch (Exception e) {
			// Every failure in this block, including a signature mismatch, is rewrapped with the
			// raw response text appended.
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "doSignApiRequest receive post error:" + e.getMessage() + " responseString:" + responseString, e);
		}

		return (CustomApiResult<T>) result.getData();
	}
	
	/**
	 * Read once when the class initializes; changing the system properties later has no effect.
	 */
	private static int CONNECTION_TIMEOUT = Integer.getInteger("httpclient.connectionTimeout", 5000);
	private static int READ_TIMEOUT = Integer.getInteger("httpclient.readTimeout", 8000);

	public static <T, E> CustomApiResult<E> sendSignApiRequest(T dto, String url, Class<E> clazz, String accountId) throws OpenApiException {
		Map<String, String> params = getConnectParams(accountId);
		// Loads connection settings from the database for this account, then delegates.
		return sendSignApiRequest(dto, url, clazz, accountId, params);
	}

    public static <T, E> CustomApiResult<E> sendSignApiRequest(T dto, String url, Class<E> clazz, String accountId, Map<String, String> params) throws OpenApiException {

		Map<String, T> paramsDto = new HashMap<>();
		// The DTO is wrapped in a one-entry map whose key StringUtil.captureName derives from the
		// DTO's simple class name, and that map is what gets encrypted.
		paramsDto.put(StringUtil.captureName(dto.getClass().getSimpleName()), dto);

		String content = JSON.toJSONString(paramsDto);
		return OpenApiSecurityUtil.doSignApiRequest(content, url, clazz, accountId, params);
    }

	/**
	 * Combines the configured base code with the account id through EncryptUtil to produce the
	 * openApiSign header value.
	 */
	private static String getOpenApiSign(String baseCode, String accountId) {

		if(StringUtil.isEmpty(accountId)){
			throw new OpenApiException(ApiErrorCode.Data_Invalid, "the server accountId is invalid.");
		}
		if(StringUtil.isEmpty(baseCode)){
			throw new OpenApiException(ApiErrorCode.Data_Invalid, "the clientToServer.openApiSign is invalid.");
		}
		return EncryptUtil.genSignWithAccountId(baseCode, accountId);
	}

    private static Map<String, String> getConnectParams(String accountId) {

		// Only enabled rows of the chosen type are read, and each becomes a key/value pair.
		String sql = "SELECT fcomkey, fcomvalue, fdesc FROM t_openapi_common where ftype=? and fenable='1' ";
		int type = 2;
		// A switch on a null account id throws; the listed ids select types 2 to 5, and every
		// other id falls back to type 2.
		switch (accountId){
			case "1335527015687654400": type=2; break;
			case "1335512780043717632": type=3; break;
			case "1315295202205190910": type=4; break;
			case "143244152805884929": type=5; break;
			default: type=2;
		}

		Map<String, String> result = DB.query(DBRoute.basedata, sql, new SqlParameter[]{new SqlParameter(":ftype",java.sql.Types.INTEGER,type)}, rs -> {
			Map<String, String> params = new HashMap<>(3);
			while(rs.next()){
				String value = rs.getString("fcomvalue");
				// Values stored encrypted are decoded transparently, and plain values are kept as
				// they are.
				if(EncrypterFactory.getEncrypter().isEncrypted(value)) {
					value = EncrypterFactory.getEncrypter().decode(value);
				}
				params.put(rs.getString("fcomkey"), value);
			}
			return params;
		});
		// An empty result means no enabled settings exist for the type, so the request is refused
		// here rather than failing later on null keys.
		if(result == null || result.isEmpty()) {
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "please check security config. ");
		}
		return result;
    }
}
