package cn.belrivel.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date as one run of digits, "yyyyMMddHHmmss".
 */
public class DateUtil {

    public static String fullTextForDate(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
    }
}
