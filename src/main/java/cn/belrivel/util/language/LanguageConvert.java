/*
 * Returns text in Simplified Chinese when the stored selected language is 2, using OpenCC's
 * traditional-to-simplified conversion; convert passes text through unchanged.
 */
package cn.belrivel.util.language;

import android.text.TextUtils;

import cn.belrivel.MyApplication;

import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

public class LanguageConvert {

    public static String convertToSimpleChinese(String str) {
        // Null and empty input both yield "", so callers never receive null.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        //判断语言
        if (LanguageSpUtil.getInstance(MyApplication.getInstance()).getSelectLanguage() == 2) {
            //繁体->简体
            return ChineseConverter.convert(str, ConversionType.T2S, MyApplication.getInstance());
        }
        return str;
    }

    public static String convert(String str) {
        return str;
    }

}
