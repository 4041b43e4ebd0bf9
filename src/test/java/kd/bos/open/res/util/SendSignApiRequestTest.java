/*
 * Exercises sendSignApiRequest against a local ResourceCloud that is started once for the class
 * and stopped after all tests. Connection settings come either from a map with the three
 * resourceClientToServer keys or, in the four-argument form, from t_openapi_common rows. With a
 * matching secret, base code and cloud public key, the form comes back unchanged, either typed or
 * as JSON text. A wrong base code or an unreachable address throws with a fixed message, and a
 * wrong secret fails the result's signature check. A foreign public key gives a failed result
 * rather than an exception.
 */
package kd.bos.open.res.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.Types;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.open.res.model.ThirdAppApplyDto;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.result.CustomApiResult;
import resourcecloud.ResourceCloud;

class SendSignApiRequestTest {

    private static final String CLOUD_ACCOUNT = "3000000001";
    private static final String APP_SECRET = "cloud-app-secret";
    private static final String BASE_CODE = "cloud-base-code";
    /**
     * Shared by all tests. url is the cloud address plus the create-application path and is fixed
     * once the cloud has started.
     */
    private static ResourceCloud cloud;
    private static String url;

    @BeforeAll
    static void startCloud() throws Exception {
        cloud = new ResourceCloud(CLOUD_ACCOUNT, APP_SECRET, BASE_CODE);
        cloud.start();
        url = cloud.getUrl() + OpenApiSecurityUtil.URL_CREATE_RES_APPLY;
    }

    @AfterAll
    static void stopCloud() {
        cloud.stop();
    }

    private static Map<String, String> params(String appSecret, String baseCode, String publicKey) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceClientToServer.appSecret", appSecret);
        params.put("resourceClientToServer.openApiSign", baseCode);
        params.put("resourceClientToServer.bosPublickBase64Key", publicKey);
        return params;
    }

    private static ThirdAppApplyDto form() {
        // Built fresh for each use, so comparisons against form() compare the JSON of equal but
        // separate objects.
        ThirdAppApplyDto form = new ThirdAppApplyDto("app01", cloud.getUrl(), "tenant01", "1000000001");
        form.setName("应用");
        form.setVersion(3);
        form.setApplier(42L);
        return form;
    }

    @Test
    void sendsFormAndGetsItBackCheckedAndDecrypted() {
        Map<String, String> params = params(APP_SECRET, BASE_CODE, cloud.getPublicKeyBase64());
        CustomApiResult<ThirdAppApplyDto> result = OpenApiSecurityUtil.sendSignApiRequest(form(), url, ThirdAppApplyDto.class, CLOUD_ACCOUNT, params);
        assertTrue(result.isStatus());
        // Comparing JSON strings checks that every serialised field came back as sent.
        assertEquals(JSON.toJSONString(form()), JSON.toJSONString(result.getData()));

        CustomApiResult<String> text = OpenApiSecurityUtil.sendSignApiRequest(form(), url, String.class, CLOUD_ACCOUNT, params);
        // With String as the result type, the data arrives as JSON text, so both sides are parsed
        // into maps and compared regardless of key order.
        assertEquals(JSON.parseObject(JSON.toJSONString(form())), JSON.parseObject(text.getData()));
    }

    @Test
    void takesConnectionSettingsFromTheDatabase() {
        // Stored the same way the example stores them: the secret encrypted, the other two as they
        // are.
        store("resourceClientToServer.appSecret", EncrypterFactory.getEncrypter().encode(APP_SECRET));
        store("resourceClientToServer.openApiSign", BASE_CODE);
        store("resourceClientToServer.bosPublickBase64Key", cloud.getPublicKeyBase64());
        CustomApiResult<ThirdAppApplyDto> result = OpenApiSecurityUtil.sendSignApiRequest(form(), url, ThirdAppApplyDto.class, CLOUD_ACCOUNT);
        assertEquals("app01", result.getData().getThirdcode());

        // this account's settings are of type 3, and there are none
        OpenApiException none = assertThrows(OpenApiException.class,
                () -> OpenApiSecurityUtil.sendSignApiRequest(form(), url, ThirdAppApplyDto.class, "1335512780043717632"));
        // Missing settings surface as an exception, not as a failed result.
        assertTrue(none.getMessage().contains("please check security config."));
    }

    private static void store(String key, String value) {
        // ftype is the literal 2. Rows stay for the rest of the run, because DB_CLOSE_DELAY=-1
        // keeps the in-memory H2 database alive between connections.
        DB.execute(DBRoute.basedata, "INSERT INTO t_openapi_common (fcomkey, fcomvalue, ftype, fenable) VALUES (?, ?, 2, '1')",
                new SqlParameter[]{new SqlParameter(":fcomkey", Types.VARCHAR, key), new SqlParameter(":fcomvalue", Types.VARCHAR, value)});
    }

    @Test
    void mapsTheCloudsRefusalsToErrors() throws Exception {
        String publicKey = cloud.getPublicKeyBase64();
        assertEquals("云端地址和云端账套ID不匹配，建议检查云端账套ID是否填写正确。", assertThrows(OpenApiException.class,
                () -> OpenApiSecurityUtil.sendSignApiRequest(form(), url, String.class, CLOUD_ACCOUNT, params(APP_SECRET, "other-code", publicKey))).getMessage());

        // Port 0 lets the operating system pick a free port. Closing the socket straight away
        // leaves a port with nothing listening, so connecting to it fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("您填写的云端地址无法连接，请填写正确的云端地址。", assertThrows(OpenApiException.class,
                () -> OpenApiSecurityUtil.sendSignApiRequest(form(), "http://127.0.0.1:" + closedPort + "/", String.class, CLOUD_ACCOUNT,
                        params(APP_SECRET, BASE_CODE, publicKey))).getMessage());

        // With a wrong app secret the cloud still answers, but the check of the answer's signature
        // fails.
        assertTrue(assertThrows(OpenApiException.class,
                () -> OpenApiSecurityUtil.sendSignApiRequest(form(), url, String.class, CLOUD_ACCOUNT, params("other-secret", BASE_CODE, publicKey)))
                .getMessage().contains("doSignApiRequest the result check sign error."));

        String otherPublicKey = Base64.getEncoder().encodeToString(OpenApiSecurityUtilTest.rsaPair().getPublic().getEncoded());
        // A public key that is not the cloud's gets a refusal from the cloud itself, which comes
        // back with status false instead of an exception.
        CustomApiResult<String> refused = OpenApiSecurityUtil.sendSignApiRequest(form(), url, String.class, CLOUD_ACCOUNT,
                params(APP_SECRET, BASE_CODE, otherPublicKey));
        assertFalse(refused.isStatus());
        assertTrue(refused.getMessage().startsWith("the resource cloud refused the request"));
    }
}
