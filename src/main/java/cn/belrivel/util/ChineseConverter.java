package cn.belrivel.util;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import android.text.TextUtils;

/**
 * Simplified and traditional Chinese text, converted with opencc4j.
 */
public class ChineseConverter {

    public static String toTraditional(String text) {
        return TextUtils.isEmpty(text) ? text : ZhConverterUtil.toTraditional(text);
    }

    public static String toSimplified(String text) {
        return TextUtils.isEmpty(text) ? text : ZhConverterUtil.toSimple(text);
    }
}
