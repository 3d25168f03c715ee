package cn.belrivel.util;

import android.text.Spannable;

/**
 * The older screens' name for StringUtil.highlight.
 */
public class TextSpanUtil {

    public static Spannable highlight(String content, String key) {
        return StringUtil.highlight(content, key);
    }
}
