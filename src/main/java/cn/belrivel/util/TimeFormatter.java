package cn.belrivel.util;

/**
 * A "yyyy-MM-dd HH:mm:ss" time shown relative to now, as DateSet shows it.
 */
public class TimeFormatter {

    public static String toTimeAgo(String time) {
        DateSet dateSet = new DateSet();
        return dateSet.date_different(dateSet.getDate(), time);
    }
}
