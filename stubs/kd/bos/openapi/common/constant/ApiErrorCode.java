/*
 * Stand-in for the platform's ApiErrorCode. The login code holds characters that Base64 text,
 * hex digests and timestamps never hold, so it cannot turn up in an answer by chance.
 */
package kd.bos.openapi.common.constant;

public enum ApiErrorCode {
    HTTP_INTERNAL_ERROR("http_internal_error"),
    Data_Invalid("data_invalid"),
    LOGIN_BIZ_ERROR("login_biz_error");

    private final String statusCode;

    ApiErrorCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
