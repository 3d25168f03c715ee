package cn.belrivel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them: now as "yyyy-MM-dd HH:mm:ss", the time between two such
 * dates as text ("刚刚", "5分钟前", "3小时前", "2天前", or the day), and date comparisons.
 */
public class DateSet {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static Date parse(String time) throws ParseException {
        String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
    }

    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** How long before now the time was; the time unchanged when either can't be read. */
    public String date_different(String now, String time) {
        try {
            return relative(parse(now).getTime(), parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    static String relative(long now, Date time) {
        long diff = now - time.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /** 1 when the first date is later, -1 when earlier, 0 when equal or either can't be read. */
    public int compare_date(String date1, String date2) {
        try {
            return Long.signum(parse(date1).getTime() - parse(date2).getTime());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whole days from the earlier date to the later one, or -1 when either can't be read. */
    public int differentOfDay(String date1, String date2) {
        try {
            return (int) (Math.abs(parse(date1).getTime() - parse(date2).getTime()) / DAY);
        } catch (Exception e) {
            return -1;
        }
    }
}
