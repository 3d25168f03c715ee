/*
 * Static helpers that format the current or a given time, reshape date strings, and convert
 * between strings, Date objects and epoch milliseconds. Most string helpers expect text shaped
 * like yyyy-MM-dd HH:mm:ss. They split it on the space, dashes and colons and pick fields by index
 * instead of parsing it. The date2* methods catch failures and return their input unchanged, while
 * getHMTimeFormat, getYMDTimeFormatChinese and arabicNumToChineseNum let exceptions escape. Each
 * call builds its own SimpleDateFormat, so no formatter instance is shared.
 */
package cn.belrivel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 获取当前 时间 格式
     * yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取当前时间 格式
     * yyyy-MM-dd
     *
     * @return
     */
    public static String getCurrentYMDTime() {
        return getCurrentTime("yyyy-MM-dd");
    }

    /**
     * 获取当前时间
     *
     * @param format 时间格式
     * @return
     */
    public static String getCurrentTime(String format) {
        Date date = new Date();
        // Pattern letters follow SimpleDateFormat, in the device's default locale and default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static String getTargetTime(long time) {
        Date date = new Date(time);
        // The time is shown in the default time zone, so a time of 0 gives the epoch moment as
        // local wall-clock time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and returns the short Chinese weekday name. If the
     * string does not parse, the stack trace is printed and an empty string is returned.
     */
    public static String getWeek(String timesamp) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(parser.parse(timesamp));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        String str = "";
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday. Exactly one of these
        // checks matches, so str ends up as a single weekday name.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            str = str + "周日";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            str = str + "周一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            str = str + "周二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            str = str + "周三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            str = str + "周四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            str = str + "周五";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            str = str + "周六";
        }
        return str;
    }

    /**
     * 将日期 转换为 几月几日几时几分几秒
     *
     * @param str
     * @return
     */
    public static String date2MD_HMS(String str) {
        // Fields are copied as text, so zero padding is kept: month 05, day 06 and time 07:08:09
        // give 05月06日 07小时08分09秒. Input without a space, dashes or colons, or null, comes back as
        // given.
        try {
            String[] strs = str.split(" ");
            String[] date = strs[0].split("-");
            String[] time = strs[1].split(":");

            str = date[1] + "月" + date[2] + "日 " + time[0] + "小时" + time[1]
                    + "分" + time[2] + "秒";
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 将日期 转换为 几月几日几时几分
     *
     * @param str
     * @return
     */
    public static String date2MD_HM(String str) {
        try {
            String[] strs = str.split(" ");
            String[] date = strs[0].split("-");
            String[] time = strs[1].split(":");

            // Same split as date2MD_HMS, but the seconds are dropped and there is no space after
            // 日.
            str = date[1] + "月" + date[2] + "日" + time[0] + "小时" + time[1] + "分";
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 将str=yyyy-MM-dd HH:mm:ss 转换为 MM-dd HH:mm
     *
     * @param str
     * @return
     */
    public static String date2MD_HM2(String str) {
        try {
            String[] strs = str.split(" ");
            String[] date = strs[0].split("-");
            String[] time = strs[1].split(":");

            // Seconds are discarded by slicing, not rounded, so 07:08:59 becomes 07:08.
            str = date[1] + "-" + date[2] + " " + time[0] + ":" + time[1];
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Returns the second dash-separated field of the text before the first space. A string with no
     * dash comes back unchanged.
     */
    public static String date2M(String str) {
        try {
            String[] strs = str.split(" ");
            String[] date = strs[0].split("-");

            str = date[1];
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Needs at least two dashes before the first space; otherwise the input is returned unchanged.
     */
    public static String date2Day(String str) {
        try {
            String[] strs = str.split(" ");
            String[] date = strs[0].split("-");

            str = date[2];
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 将日期 转换为 时:分
     *
     * @param str
     * @return
     */
    public static String date2HM(String str) {
        try {
            String[] strs = str.split(" ");
            String[] date = strs[0].split("-");
            String[] time = strs[1].split(":");

            // Only the time part is used. Input without a space, or without a colon after the
            // space, is returned unchanged.
            str = time[0] + ":" + time[1];
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 将日期 转换为 month.day的形式
     *
     * @param str
     * @return
     */
    public static String date2MD(String str) {
        try {
            String[] strs = str.split(" ");
            String[] date = strs[0].split("-");

            // Month 05 and day 06 give 05.06. No time part is needed, because only the date fields
            // are read.
            str = date[1] + "." + date[2];
        } catch (Exception e) {
        }
        return str;
    }


    /**
     * 将日期 转换为 month月day日的形式
     *
     * @param str
     * @return
     */
    public static String date2MDchina(String str) {
        try {
            String[] strs = str.split(" ");
            String[] date = strs[0].split("-");

            str = date[1] + "月" + date[2] + "日";
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Keeps the first two colon-separated fields, so 07:08:09 becomes 07:08. There is no catch
     * here: input with no colon throws ArrayIndexOutOfBoundsException, and null throws
     * NullPointerException.
     */
    public static String getHMTimeFormat(String str) {
        String[] time = str.split(":");
        return time[0] + ":" + time[1];
    }

    /**
     * 将日期 转换为 yyyy-MM-dd
     *
     * @param str
     * @return
     */
    public static String getYMDTimeFormat(String str) {
        // Returns everything before the first space, or the whole string when it has no space.
        if (str == null) return "";
        return str.split(" ")[0];
    }

    /**
     * 将日期 转换为 yyyy年MM月dd日
     *
     * @param str
     * @return
     */
    public static String getYMDTimeFormatChinese(String str) {
        // Throws ArrayIndexOutOfBoundsException when the date part has fewer than three
        // dash-separated fields.
        String[] date = str.split(" ")[0].split("-");
        return date[0] + "年" + date[1] + "月" + date[2] + "日";
    }

    /**
     * 阿拉伯数字1-12到中文的转化，其他数字返回空串
     *
     * @param str 阿拉伯数字
     * @return 对应的中文
     */
    public static String arabicNumToChineseNum(String str) {
        String num = str;
        // Integer.parseInt throws NumberFormatException for non-numeric text. Padded numbers work,
        // so "07" becomes 7 and maps to 七.
        switch (Integer.parseInt(num)) {
            case 1:
                num = "一";
                break;
            case 2:
                num = "二";
                break;
            case 3:
                num = "三";
                break;
            case 4:
                num = "四";
                break;
            case 5:
                num = "五";
                break;
            case 6:
                num = "六";
                break;
            case 7:
                num = "七";
                break;
            case 8:
                num = "八";
                break;
            case 9:
                num = "九";
                break;
            case 10:
                num = "十";
                break;
            case 11:
                num = "十一";
                break;
            case 12:
                num = "十二";
                break;
            default:
                num = "";
                break;
        }
        return num;
    }

    /**
     * 将字符串转为时间戳
     *
     * @param time
     * @param format
     * @return
     */
    public static long stringToLong(String time, String format) throws ParseException {
        // The time is read in the default time zone; a string that does not match the format
        // propagates as ParseException.
        Date date = stringToDate(time, format); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long ts = dateToLong(date); // date类型转成long类型
            return ts;
        }
    }

    public static String dateToString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String longToString(long time, String format) throws ParseException {
        Date date = longToDate(time, format); // long类型转成Date类型
        // The text is formatted from a Date already truncated by longToDate. Truncating to the
        // same pattern does not change the text.
        String strTime = dateToString(date, format); // date类型转成String
        return strTime;
    }

    /**
     * Formats and then re-parses with the same pattern, which keeps only the fields the pattern
     * contains. With yyyy-MM-dd, any time of day becomes local midnight of that day.
     */
    public static Date longToDate(long time, String format) throws ParseException {
        Date dateOld = new Date(time); // 根据long类型的毫秒数声明一个date类型的时间
        String sDateTime = dateToString(dateOld, format); // 把date类型的时间转换为string
        Date date = stringToDate(sDateTime, format); // 把String类型转换为Date类型
        return date;
    }


    public static Date stringToDate(String time, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format); // 设置时间格式
        return sdf.parse(time);
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }




    /**
     * Turns a count of seconds into HH:mm:ss, with each part padded to two digits; zero or a
     * negative count gives 00:00:00. For example, 3725 is 1 hour, 2 minutes and 5 seconds, so the
     * result is 01:02:05. Hours above 99 keep all their digits.
     */
    public static String getLimitTime(int time) {
        String timePort = "00:00:00";
        if (time > 0) {
            String strHour = time / 3600 == 0 ? "00" : "" + time / 3600;
            String strMinute = (time % 3600 / 60) == 0 ? "00" : ""
                    + (time % 3600 / 60);
            String strSecond = (time % 3600 % 60) == 0 ? "00" : ""
                    + (time % 3600 % 60);
            strHour = strHour.length() == 1 ? "0" + strHour : strHour;
            strMinute = strMinute.length() == 1 ? "0" + strMinute : strMinute;
            strSecond = strSecond.length() == 1 ? "0" + strSecond : strSecond;
            timePort = strHour + ":" + strMinute + ":" + strSecond;
        }
        return timePort;
    }

    /**
     * 将时分回归毫秒
     *
     * @param hour
     * @param minute
     * @return
     */
    public static long toMillisecond(int hour, int minute) {
        // The multiplication runs in int and is widened to long only on return, so hour values
        // past 596 wrap before widening. For example, 1 hour 30 minutes gives 5400000.
        return hour * 60 * 60 * 1000 + minute * 60 * 1000;
    }
}
