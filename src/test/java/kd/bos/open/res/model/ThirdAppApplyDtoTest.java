/*
 * Checks how createThirdAppDto turns an application form into a third-party app. The number comes
 * from the first constructor argument, and an encrypted public key is decrypted into the digest
 * sign key while a plain access token is copied unchanged. Digest signing of type 1 is the only
 * authentication enabled, and the applier becomes both creator and modifier with matching times.
 */
package kd.bos.open.res.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.encrypt.EncrypterFactory;
import kd.bos.openapi.thirdapp.ThirdAppDto;

class ThirdAppApplyDtoTest {

    @Test
    void createsAppWithEncryptedKeyDecryptedAndPlainKeyPassedThrough() {
        ThirdAppApplyDto form = new ThirdAppApplyDto("app01", "http://cloud", "tenant", "account");
        form.setName("应用");
        form.setApplier(42L);
        // Encoded with the platform encrypter, so the digest-key assertion passes only if the key
        // is decoded.
        form.setPublickey(EncrypterFactory.getEncrypter().encode("digest-secret"));
        form.setAccesstoken("plain-token");
        form.setIsold("1");

        ThirdAppDto app = form.createThirdAppDto();

        assertEquals("app01", app.getNumber());
        assertEquals("digest-secret", app.getDigestSignKey());
        assertEquals("plain-token", app.getAccessToken());
        assertEquals(Long.valueOf(1L), app.getDigestSignType());
        assertTrue(app.isDigestAuthEnable() && app.isEnable() && app.isAllowip());
        assertFalse(app.isSignAuthEnable() || app.isJwtAuthEnable() || app.isBasicAuthEnable() || app.isAllowallapi());
        assertEquals(Long.valueOf(42L), app.getCreator());
        assertEquals(app.getCreator(), app.getModifier());
        assertEquals(app.getCreateTime(), app.getModifytime());
        assertEquals("1", app.getIsold());
    }
}
