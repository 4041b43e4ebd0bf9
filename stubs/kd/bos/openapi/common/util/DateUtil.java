/* Stand-in for the platform's DateUtil. */
package kd.bos.openapi.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String convertToStr(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
