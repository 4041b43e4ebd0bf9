/*
 * Checks getMessage and isInMessage. Depending on the type, a type's message fills in the email,
 * the app code or neither. Names must match exactly, so a lower-case name, null or a prefix of a
 * real name gives an empty message or false.
 */
package kd.bos.open.res.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WarningMessageTypeEnumTest {

    @Test
    void messageTakesTheEmailOrTheCodeByType() {
        assertEquals("申请失败：邮箱 a@b.cn 已存在，请更改邮箱后再重试。", WarningMessageTypeEnum.getMessage("NO_USERNAME_EMAIL_EXITS", "app01", "a@b.cn"));
        assertEquals("申请失败：开放应用编码 app01 在资源云已有一个申请单在审核中，请等待审批。",
                WarningMessageTypeEnum.getMessage("THIRD_CODE_EXITS_IN_APPLY_RUNNING", "app01", "a@b.cn"));
        assertEquals("资源权限申请保存失败。", WarningMessageTypeEnum.getMessage("APPLY_SAVE_FAIL", "app01", "a@b.cn"));
        // Names are case-sensitive: the lower-case form gives an empty string rather than an
        // exception.
        assertEquals("", WarningMessageTypeEnum.getMessage("apply_save_fail", "app01", "a@b.cn"));
        assertEquals("", WarningMessageTypeEnum.getMessage(null, "app01", "a@b.cn"));
    }

    @Test
    void isInMessageKnowsExactlyTheTypeNames() {
        assertTrue(WarningMessageTypeEnum.isInMessage("THIRD_CODE_EXITS_IN_APPLY_FORBIDDEN"));
        assertFalse(WarningMessageTypeEnum.isInMessage("THIRD_CODE"));
        assertFalse(WarningMessageTypeEnum.isInMessage(null));
    }
}
