/*
 * Both methods pass text to the opencc converter with the application instance as context, using
 * S2T for traditional and T2S for simplified. Null or empty text is returned as given, without
 * calling the converter.
 */
package cn.belrivel.util;

import android.text.TextUtils;

import com.zqc.opencc.android.lib.ConversionType;

import cn.belrivel.MyApplication;

/**
 * Simplified and traditional Chinese text, converted by the opencc library that LanguageConvert
 * uses.
 */
public class ChineseConverter {

    public static String toTraditional(String text) {
        return TextUtils.isEmpty(text) ? text : com.zqc.opencc.android.lib.ChineseConverter.convert(text, ConversionType.S2T, MyApplication.getInstance());
    }

    public static String toSimplified(String text) {
        return TextUtils.isEmpty(text) ? text : com.zqc.opencc.android.lib.ChineseConverter.convert(text, ConversionType.T2S, MyApplication.getInstance());
    }
}
