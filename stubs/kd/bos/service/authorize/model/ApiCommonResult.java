/* Stand-in for the platform's ApiCommonResult: a service result, successful with data or failed with a message. */
package kd.bos.service.authorize.model;

public class ApiCommonResult<T> {
    private boolean status;
    private T data;
    private String message;

    public static <T> ApiCommonResult<T> success(T data) {
        ApiCommonResult<T> result = new ApiCommonResult<>();
        result.status = true;
        result.data = data;
        return result;
    }

    public static <T> ApiCommonResult<T> fail(String message) {
        ApiCommonResult<T> result = new ApiCommonResult<>();
        result.message = message;
        return result;
    }

    public boolean isStatus() { return status; }
    public T getData() { return data; }
    public String getMessage() { return message; }
}
