/* Stand-in for the platform's ResManager: the default language, which is the text given. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String systemType, Object... args) {
        return text;
    }
}
