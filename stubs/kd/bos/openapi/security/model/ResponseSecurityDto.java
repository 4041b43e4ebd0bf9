/* Stand-in for the platform's ResponseSecurityDto: the signed answer, encrypted or carrying a plain result in data. */
package kd.bos.openapi.security.model;

public class ResponseSecurityDto<T> extends RequestSecurityDto<T> {
    private T data;

    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
