/*
 * Runs ThirdAppApplyClientService through the platform dispatcher, as callers do, under a request
 * context for account 4000000001. It creates a uat form and finds it by type, with the context's
 * account and tenant and a creation time filled in. The lookup by account must return the same row
 * id. In the negative cases, another type fails with a message naming that type, an empty type
 * fails, and an account with no form gives null.
 */
package kd.bos.open.res.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.open.res.model.ThirdAppApplyDto;
import kd.bos.open.res.model.ThirdAppApplyInfoDto;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;
import kd.bos.service.authorize.model.ApiCommonResult;

class ThirdAppApplyClientServiceTest {

    /**
     * The dispatcher returns Object, and the unchecked cast lets each call site choose its
     * expected result type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T invoke(String method, Object argument) {
        return (T) DispatchApiServiceHelper.invokeApiService("kd.bos.openapi.servicehelper", "api", "ThirdAppApplyClientService", method, argument);
    }

    @Test
    void createsAFormForATypeAndFindsItByTypeAndByAccount() {
        RequestContext.set(new RequestContext("4000000001", "tenant04"));
        invoke("createThirdAppApplyByEnvType", "uat");

        ApiCommonResult<ThirdAppApplyDto> found = invoke("findThirdAppApplyInfo", new ThirdAppApplyInfoDto("uat"));
        assertTrue(found.isStatus());
        assertEquals("4000000001", found.getData().getAccountid());
        assertEquals("tenant04", found.getData().getTenantid());
        assertNotNull(found.getData().getCreatetime());
        ThirdAppApplyDto byAccount = invoke("findThirdAppApply", "4000000001");
        assertEquals(found.getData().getId(), byAccount.getId());

        ApiCommonResult<ThirdAppApplyDto> otherType = invoke("findThirdAppApplyInfo", new ThirdAppApplyInfoDto("prod"));
        assertFalse(otherType.isStatus());
        assertEquals("no application form for envType prod.", otherType.getMessage());
        assertFalse(((ApiCommonResult<?>) invoke("findThirdAppApplyInfo", new ThirdAppApplyInfoDto(""))).isStatus());
        assertNull(invoke("findThirdAppApply", "4000000099"));
    }
}
