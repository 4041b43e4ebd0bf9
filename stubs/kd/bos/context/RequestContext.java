/* Stand-in for the platform's RequestContext: the account and tenant of the current request, set by the host. */
package kd.bos.context;

public class RequestContext {
    private static volatile RequestContext current;

    private final String accountId;
    private final String tenantId;

    public RequestContext(String accountId, String tenantId) {
        this.accountId = accountId;
        this.tenantId = tenantId;
    }

    public static RequestContext get() {
        return current;
    }

    public static void set(RequestContext context) {
        current = context;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTenantId() {
        return tenantId;
    }
}
