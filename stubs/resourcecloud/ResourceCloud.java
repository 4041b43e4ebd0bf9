/*
 * Stand-in for the resource cloud, a server this machine cannot have: an HTTP server on 127.0.0.1
 * that speaks the signed, encrypted protocol for real. It checks the openApiSign header against
 * its account, checks the request's signature with its app secret, opens the envelope with its
 * private key, and answers the one payload it received, encrypted under a new key that it seals
 * with its private key, signed. A request it cannot check or open gets a signed business error.
 */
package resourcecloud;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import kd.bos.crypto.EncryptorFactory;
import kd.bos.encrypt.impl.RSAEncrypterUtil;
import kd.bos.login.utils.SignUtils;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.common.util.DateUtil;
import kd.bos.openapi.common.util.EncryptUtil;
import kd.bos.openapi.security.model.RequestSecurityDto;
import kd.bos.openapi.security.model.ResponseSecurityDto;

import org.apache.commons.lang3.RandomStringUtils;

public class ResourceCloud {
    private static final String BODY_CIPHER = "AES/GCM/NoPadding";

    private final String accountId;
    private final String appSecret;
    private final String baseCode;
    private KeyPair keyPair;
    private HttpServer server;

    public ResourceCloud(String accountId, String appSecret, String baseCode) {
        this.accountId = accountId;
        this.appSecret = appSecret;
        this.baseCode = baseCode;
    }

    public void start() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address; the client appends the API path. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The public key that a client puts in resourceClientToServer.bosPublickBase64Key. */
    public String getPublicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        if (EncryptUtil.genSignWithAccountId(baseCode, accountId).equals(exchange.getRequestHeaders().getFirst("openApiSign"))) {
            answer = JSON.toJSONString(answer(body));
        } else {
            JSONObject error = new JSONObject();
            error.put("errorCode", ApiErrorCode.LOGIN_BIZ_ERROR.getStatusCode());
            error.put("errorMsg", "openApiSign does not belong to account " + accountId);
            answer = error.toJSONString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private ResponseSecurityDto<CustomApiResult<Object>> answer(String body) {
        ResponseSecurityDto<CustomApiResult<Object>> response = new ResponseSecurityDto<>();
        try {
            RequestSecurityDto<?> request = JSON.parseObject(body, RequestSecurityDto.class);
            String signature = request.getSignature();
            request.setSignature(null);
            if (!sign(JSON.toJSONString(request), request.getTimestamp(), request.getSignatureNonce()).equalsIgnoreCase(signature)) {
                throw new IllegalArgumentException("the request signature does not match.");
            }
            String requestKey = RSAEncrypterUtil.decrypt(request.getDgtlEnvlp(), keyPair.getPrivate());
            String content = EncryptorFactory.getEncryptor(BODY_CIPHER).decrypt(request.getEncryptData(), requestKey, 128);
            Object payload = JSON.parseObject(content).values().iterator().next();

            String responseKey = RandomStringUtils.random(16, 0, 0, true, false, null, new SecureRandom());
            response.setEncryptData(EncryptorFactory.getEncryptor(BODY_CIPHER).encrypt(JSON.toJSONString(payload), responseKey, 128));
            response.setDgtlEnvlp(RSAEncrypterUtil.encrypt(responseKey, keyPair.getPrivate()));
        } catch (Exception e) {
            CustomApiResult<Object> error = new CustomApiResult<>();
            error.setErrorCode(ApiErrorCode.Data_Invalid.getStatusCode());
            error.setMessage("the resource cloud refused the request: " + e.getMessage());
            response.setData(error);
        }
        response.setSignatureNonce(UUID.randomUUID().toString());
        response.setTimestamp(DateUtil.convertToStr(SignUtils.SIGNATUR_TIME_FORMAT, new Date()));
        response.setSignature(sign(JSON.toJSONString(response), response.getTimestamp(), response.getSignatureNonce()));
        return response;
    }

    /** The signed text is the JSON, then the timestamp, then the nonce. */
    private String sign(String json, String timestamp, String nonce) {
        return SignUtils.HMACSHA256StrByKey(json + timestamp + nonce, appSecret);
    }
}
