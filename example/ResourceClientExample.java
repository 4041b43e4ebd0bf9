/*
 * The start. Does the host's part: sets the request context, starts the stand-in resource cloud on
 * 127.0.0.1 and stores its connection settings in t_openapi_common. Then runs the jobs on the
 * environment type and app code given: mvn -q compile exec:java -Dexec.args="ENV_TYPE APP_CODE"
 */

import java.sql.Types;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.open.res.model.ThirdAppApplyDto;
import kd.bos.open.res.model.ThirdAppApplyInfoDto;
import kd.bos.open.res.util.OpenApiSecurityUtil;
import kd.bos.open.res.util.ResourceClientUtil;
import kd.bos.open.res.util.WarningMessageTypeEnum;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;
import kd.bos.service.authorize.model.ApiCommonResult;
import resourcecloud.ResourceCloud;

public class ResourceClientExample {
    private static final String CLOUD_ACCOUNT = "2000000001";
    private static final String CLOUD_APP_SECRET = "example-app-secret";
    private static final String CLOUD_BASE_CODE = "example-base-code";

    public static void main(String[] args) throws Exception {
        // Exactly two arguments are needed. Exit status 2 marks a usage error before any context
        // or cloud is set up.
        if (args.length != 2) {
            System.err.println("usage: ResourceClientExample ENV_TYPE APP_CODE");
            System.exit(2);
        }
        String envType = args[0];
        String appCode = args[1];
        // The service calls below read the account and tenant from this context, so it must be set
        // before the first invokeService; the form is created under account 1000000001.
        RequestContext.set(new RequestContext("1000000001", "example-tenant"));
        ResourceCloud cloud = new ResourceCloud(CLOUD_ACCOUNT, CLOUD_APP_SECRET, CLOUD_BASE_CODE);
        // Started before the try, so the finally stops only a cloud that did start, and any later
        // failure still stops it.
        cloud.start();
        try {
            storeSetting("resourceClientToServer.appSecret", EncrypterFactory.getEncrypter().encode(CLOUD_APP_SECRET));
            storeSetting("resourceClientToServer.openApiSign", CLOUD_BASE_CODE);
            storeSetting("resourceClientToServer.bosPublickBase64Key", cloud.getPublicKeyBase64());

            // Creates a new form for the type, then looks up the newest one for the context's
            // account and that type, so a repeated run finds the form it just made.
            invokeService("createThirdAppApplyByEnvType", envType);
            @SuppressWarnings("unchecked")
            ApiCommonResult<ThirdAppApplyDto> found = (ApiCommonResult<ThirdAppApplyDto>) invokeService("findThirdAppApplyInfo", new ThirdAppApplyInfoDto(envType));
            // When isStatus is false, the service's failure message is printed instead of the
            // form's JSON.
            System.out.println("form for " + envType + ": " + (found.isStatus() ? JSON.toJSONString(found.getData()) : found.getMessage()));
            System.out.println("resource client info: " + ResourceClientUtil.findResourceClientInfoMap());

            ThirdAppApplyDto form = found.getData();
            // The app code from the command line becomes the form's third code before the form is
            // signed and posted to the cloud's create-application URL.
            form.setThirdcode(appCode);
            // The four-argument form takes its connection settings from t_openapi_common, which is
            // why the three settings were stored first.
            CustomApiResult<ThirdAppApplyDto> answer = OpenApiSecurityUtil.sendSignApiRequest(form,
                    cloud.getUrl() + OpenApiSecurityUtil.URL_CREATE_RES_APPLY, ThirdAppApplyDto.class, CLOUD_ACCOUNT);
            System.out.println("resource cloud answered: status " + answer.isStatus() + ", " + JSON.toJSONString(answer.getData()));
            System.out.println("third-party app: " + JSON.toJSONString(form.createThirdAppDto()));
            System.out.println("message: " + WarningMessageTypeEnum.getMessage(WarningMessageTypeEnum.THIRD_CODE_NEW_EXITS_IN_APP.name(), appCode, null));
        } finally {
            cloud.stop();
        }
    }

    private static Object invokeService(String method, Object argument) {
        // Every service call goes through the platform dispatcher by interface and method name, as
        // the tests do.
        return DispatchApiServiceHelper.invokeApiService("kd.bos.openapi.servicehelper", "api", "ThirdAppApplyClientService", method, argument);
    }

    /** The cloud's account is not one of the listed ones, so its settings are of type 2. */
    private static void storeSetting(String key, String value) {
        // Each call adds a row; earlier rows with the same key are left in place.
        DB.execute(DBRoute.basedata, "INSERT INTO t_openapi_common (fcomkey, fcomvalue, ftype, fenable) VALUES (?, ?, ?, '1')",
                new SqlParameter[]{new SqlParameter(":fcomkey", Types.VARCHAR, key), new SqlParameter(":fcomvalue", Types.VARCHAR, value),
                        new SqlParameter(":ftype", Types.INTEGER, 2)});
    }
}
