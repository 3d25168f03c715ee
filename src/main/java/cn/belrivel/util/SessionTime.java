package cn.belrivel.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The video screen's day stamp: today as "yyyy-MM-dd", so that ads watched today are told apart
 * from those of other days.
 */
public class SessionTime extends DateSet {

    @Override
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
