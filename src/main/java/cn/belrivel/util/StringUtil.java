package cn.belrivel.util;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import cn.belrivel.MyApplication;

/**
 * String resources without a context, number parsing and formatting for display, and the checks
 * of phone numbers and passwords.
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** Upper and lower case letters, a digit and a symbol, six characters at least. */
    private static final Pattern PASSWORD =
            Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^a-zA-Z\\d]).{6,}$");

    public static String getString(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    public static String format(int resId, Object... args) {
        return String.format(getString(resId), args);
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isMatchPassWord(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** 0 for an empty or unreadable value. */
    public static int parseStringToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseStringToDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Counts above 999 show as 999. */
    public static String getNumLessThan999(int num) {
        return String.valueOf(Math.min(num, 999));
    }

    public static String getNumLessThan999(String num) {
        return getNumLessThan999(parseStringToInt(num));
    }

    /** Counts from ten thousand on show in 万 with one decimal, e.g. 12345 as 1.2万. */
    public static String getNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return new BigDecimal(num / 10000.0).setScale(1, BigDecimal.ROUND_DOWN).toPlainString() + "万";
    }

    public static String getNum(String num) {
        return getNum(parseStringToInt(num));
    }

    /** Rounded half up to two decimals, trailing zeros dropped. */
    public static String getTwoDecimalsValue(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getTwoDecimalsValue(double value) {
        return getTwoDecimalsValue(String.valueOf(value));
    }

    /** The specialities joined with "、"; "" for none. */
    public static String getSpecialities(List<?> specialities) {
        if (specialities == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object item : specialities) {
            String text = item == null ? "" : item.toString();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(text);
        }
        return builder.toString();
    }

    /** The url with the parameters appended as an encoded query. */
    public static String formatHttpUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The last path segment of an http url without its extension, e.g. an uploaded file's id. */
    public static String fromHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = Uri.parse(url).getPath();
        String name = path == null ? url : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Every occurrence of the key in the content drawn in the highlight colour. */
    public static Spannable highlight(String content, String key) {
        SpannableString spannable = new SpannableString(content);
        if (TextUtils.isEmpty(key)) {
            return spannable;
        }
        int index = content.indexOf(key);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6e3b")), index,
                    index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = content.indexOf(key, index + key.length());
        }
        return spannable;
    }

    /** The non-empty ids in key order, joined by the split character. */
    public static String jointIdSplitWithChar(SparseArray<String> ids, char split) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            String id = ids.valueAt(i);
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(split);
            }
            builder.append(id);
        }
        return builder.toString();
    }
}
