/* Stand-in for the platform's StringUtil. */
package kd.bos.openapi.common.util;

public class StringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** The name with its first letter in upper case. */
    public static String captureName(String name) {
        return isEmpty(name) ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
