/*
 * Checks that findResourceClientInfo reads the current account's form and caches it. With no row
 * it returns null. After a row with an encoded public key and access token is inserted, it returns
 * both decoded. A second call returns the same object with the values still decoded, and the map
 * view shows the access token. removeCache for the account forces a fresh read that yields a new
 * object.
 */
package kd.bos.open.res.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.open.res.model.ThirdAppApplyDto;

class ResourceClientUtilTest {

    @Test
    void findsTheAccountsFormWithKeysDecodedOnceAndCached() {
        RequestContext.set(new RequestContext("5000000001", "tenant05"));
        // The later assertions pass only if this empty result is not kept in the cache.
        assertNull(ResourceClientUtil.findResourceClientInfo());

        DB.execute(DBRoute.basedata, "INSERT INTO t_openapi_thirdapply (fenvtype, faccountid, fpublickey, faccesstoken) VALUES ('prod', ?, ?, ?)",
                new SqlParameter[]{new SqlParameter(":faccountid", Types.VARCHAR, "5000000001"),
                        new SqlParameter(":fpublickey", Types.VARCHAR, EncrypterFactory.getEncrypter().encode("digest-key")),
                        new SqlParameter(":faccesstoken", Types.VARCHAR, EncrypterFactory.getEncrypter().encode("access-token"))});

        ThirdAppApplyDto first = ResourceClientUtil.findResourceClientInfo();
        assertEquals("digest-key", first.getPublickey());
        assertEquals("access-token", first.getAccesstoken());
        ThirdAppApplyDto second = ResourceClientUtil.findResourceClientInfo();
        // The same instance shows the second call was served from the cache, not from a new query.
        assertSame(first, second);
        assertEquals("digest-key", second.getPublickey());
        assertEquals("access-token", ResourceClientUtil.findResourceClientInfoMap().get("accesstoken"));

        ResourceClientUtil.removeCache("5000000001");
        ThirdAppApplyDto reread = ResourceClientUtil.findResourceClientInfo();
        assertNotSame(first, reread);
        assertEquals("digest-key", reread.getPublickey());
    }
}
