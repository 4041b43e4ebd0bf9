/*
 * Serializable holder for the outcome of checking an application. It keeps a result flag and
 * message for the app code and for the email, flags for whether an application or an app already
 * exists, and flags for the application status and an old code. It has no logic: unset booleans
 * read false and unset strings read null.
 */
package kd.bos.open.res.model;

import java.io.Serializable;

public class ThirdAppApplyValidateResultDto implements Serializable {


    private static final long serialVersionUID = 6012665575676909062L;
    private boolean thirdCodeResult;

    private String thirdCodeMessage;

    private boolean emailResult;

    private String emailMessage;

    private String exitsThirdCode;

    private boolean isApplyExits;

    private boolean isThirdAppExits;

    private String applyStatus;

    private boolean isOldCode;

    /**
     * Sets only the two result flags; both messages, the status and the existence flags keep their
     * defaults.
     */
    public ThirdAppApplyValidateResultDto(boolean thirdCodeResult, boolean emailResult) {
        this.thirdCodeResult = thirdCodeResult;
        this.emailResult = emailResult;
    }

    public ThirdAppApplyValidateResultDto() {
    }

    public boolean isThirdCodeResult() {
        return thirdCodeResult;
    }

    public void setThirdCodeResult(boolean thirdCodeResult) {
        this.thirdCodeResult = thirdCodeResult;
    }

    public String getThirdCodeMessage() {
        return thirdCodeMessage;
    }

    public void setThirdCodeMessage(String thirdCodeMessage) {
        this.thirdCodeMessage = thirdCodeMessage;
    }

    public boolean isEmailResult() {
        return emailResult;
    }

    public void setEmailResult(boolean emailResult) {
        this.emailResult = emailResult;
    }

    public String getEmailMessage() {
        return emailMessage;
    }

    public void setEmailMessage(String emailMessage) {
        this.emailMessage = emailMessage;
    }

    /**
     * The getter is named isApplyExits, so the JavaBean property is applyExits and the matching
     * setter below is setApplyExits.
     */
    public boolean isApplyExits() {
        return isApplyExits;
    }

    public void setApplyExits(boolean applyExits) {
        isApplyExits = applyExits;
    }

    public boolean isThirdAppExits() {
        return isThirdAppExits;
    }

    public void setThirdAppExits(boolean thirdAppExits) {
        isThirdAppExits = thirdAppExits;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * Because the field is named isOldCode, the bean property is oldCode, giving the pair
     * isOldCode and setOldCode.
     */
    public boolean isOldCode() {
        return isOldCode;
    }

    public void setOldCode(boolean oldCode) {
        isOldCode = oldCode;
    }
}
