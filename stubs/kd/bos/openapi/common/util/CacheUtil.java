/* Stand-in for the platform's local memory cache: one map per cache type and account. */
package kd.bos.openapi.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheUtil {
    private static final Map<String, Map<String, Object>> CACHES = new ConcurrentHashMap<>();

    public static Map<String, Object> getLocalMemoryCache(String type, String accountId) {
        return CACHES.computeIfAbsent(type + "/" + accountId, k -> new ConcurrentHashMap<>());
    }
}
