package cn.belrivel.util;

import java.text.SimpleDateFormat;

/**
 * A time read with the given pattern, shown as DateSet shows it relative to now.
 */
public class RelativeDateFormat {

    /** The time unchanged when the pattern can't read it. */
    public static String format(SimpleDateFormat format, String time) {
        try {
            return DateSet.relative(System.currentTimeMillis(), format.parse(time));
        } catch (Exception e) {
            return time;
        }
    }
}
