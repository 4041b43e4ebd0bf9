/*
 * Turns the name of a submission failure type into a localized message for the user, filling in
 * the open app code or the email where the template has a slot. It also lets callers check whether
 * a string names one of these types. Both methods resolve a name by an exact, case-sensitive match
 * against the constant names.
 */
package kd.bos.open.res.util;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.constant.ResSystemType;

/**
 * 提交申请时，错误信息的类型枚举
 */
public enum WarningMessageTypeEnum {


    /**
     * Only this type's message uses the email argument.
     */
    NO_USERNAME_EMAIL_EXITS, // 邮箱已存在

    THIRD_CODE_NEW_EXITS_IN_APP, // 开放应用编码已存在
    THIRD_CODE_EXITS_IN_APPLY_RUNNING,// 开放应用编码存在于一个审核中的申请单
    THIRD_CODE_EXITS_IN_APPLY_FORBIDDEN, // 开放应用编码在服务端是禁用状态

    APPLY_SAVE_FAIL; // 资源权限申请保存失败



    /**
     * 根据错误信息类型，生成对应的错误消息；类型未知时返回空串
    */
    public static String getMessage(String msgType, String thirdCode, String email){

        String message = "";
        WarningMessageTypeEnum messageType = null;
        // A scan is used rather than valueOf, so an unknown or null name finds no match and does
        // not throw.
        for (WarningMessageTypeEnum typeEnum : WarningMessageTypeEnum.values()){
            if (typeEnum.name().equals(msgType)){
                messageType = typeEnum;
                break;
            }
        }

        // An unrecognized name gives the empty string, not null.
        if (messageType == null) {
            return message;
        }
        switch (messageType){

            case NO_USERNAME_EMAIL_EXITS:
                // %1$s is a positional slot filled by the email. thirdCode is ignored for this
                // type.
                message = String.format(ResManager.loadKDString("申请失败：邮箱 %1$s 已存在，请更改邮箱后再重试。", "ThirdAppApplySubmitOpPlugin_4", ResSystemType.PUB_FORM_PLUGIN.getType()), email);
                break;
            case THIRD_CODE_NEW_EXITS_IN_APP:
                // The three code-related types fill %1$s with thirdCode and ignore email.
                message = String.format(
                        ResManager.loadKDString("申请失败：开放应用编码 %1$s 在资源云已存在，已为您刷新开放应用编码，请重新提交。",
                                "ThirdAppApplySubmitOpPlugin_5",
                                ResSystemType.PUB_FORM_PLUGIN.getType()),
                        thirdCode);
                break;
            case THIRD_CODE_EXITS_IN_APPLY_RUNNING:
                message = String.format(
                        ResManager.loadKDString("申请失败：开放应用编码 %1$s 在资源云已有一个申请单在审核中，请等待审批。",
                                "ThirdAppApplySubmitOpPlugin_6",
                                ResSystemType.PUB_FORM_PLUGIN.getType()),
                        thirdCode);
                break;
            case THIRD_CODE_EXITS_IN_APPLY_FORBIDDEN:
                message = String.format(
                        ResManager.loadKDString("申请失败：开放应用编码 %1$s 该编码在服务端为禁用状态，无法提交申请。",
                                "ThirdAppApplySubmitOpPlugin_7",
                                ResSystemType.PUB_FORM_PLUGIN.getType()),
                        thirdCode);
                break;
            case APPLY_SAVE_FAIL:
                // This message has no slot, so neither argument is used.
                message = ResManager.loadKDString("资源权限申请保存失败。", "ThirdAppApplySubmitOpPlugin_8", ResSystemType.PUB_FORM_PLUGIN.getType());
                break;
            default:
                break;
        }


        return message;
    }


    /**
     * 判断给定字符串是否为某个错误信息类型的名称
     */
    public static boolean  isInMessage(String message){

        boolean result = false;

        // This uses the same exact match as getMessage. "APPLY_SAVE_FAIL" gives true, while
        // "apply_save_fail" or null gives false.
        for (WarningMessageTypeEnum typeEnum : WarningMessageTypeEnum.values()){
            if (typeEnum.name().equals(message)){
                result = true;
                break;
            }
        }

        return result;
    }


}
