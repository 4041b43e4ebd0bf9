/* Stand-in for the platform's EncryptUtil: stored keys and the openApiSign of an account. */
package kd.bos.openapi.common.util;

import kd.bos.encrypt.EncrypterFactory;
import kd.bos.login.utils.SignUtils;

public class EncryptUtil {
    /** Stored keys are kept by the platform encrypter. */
    public static String decode(String encoded) {
        return EncrypterFactory.getEncrypter().decode(encoded);
    }

    /** The account id digested under the shared base code, so that the holder of that code can check it. */
    public static String genSignWithAccountId(String baseCode, String accountId) {
        return SignUtils.HMACSHA256StrByKey(accountId, baseCode);
    }
}
