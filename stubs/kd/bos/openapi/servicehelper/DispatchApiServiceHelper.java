/*
 * Stand-in for the platform's service dispatcher: the implementation of each service is named in
 * the apiservice.properties that the project ships; it is created once and its method invoked by name.
 */
package kd.bos.openapi.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DispatchApiServiceHelper {
    private static final String REGISTRATION = "apiservice.properties";
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    public static Object invokeApiService(String appId, String cloudId, String serviceName, String methodName, Object... params) {
        Object service = SERVICES.computeIfAbsent(serviceName, DispatchApiServiceHelper::create);
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                try {
                    return method.invoke(service, params);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("service " + serviceName + " has no method " + methodName);
    }

    private static Object create(String serviceName) {
        Properties registration = new Properties();
        try (InputStream in = DispatchApiServiceHelper.class.getClassLoader().getResourceAsStream(REGISTRATION)) {
            if (in != null) {
                registration.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + REGISTRATION, e);
        }
        String className = registration.getProperty(serviceName);
        if (className == null) {
            throw new IllegalArgumentException("no service registered as " + serviceName);
        }
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
