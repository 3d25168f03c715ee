// Working replacement for the OpenCC Android binding (not served): converts between simplified
// and traditional Chinese through the served opencc4j converter.
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseConverter {

    private ChineseConverter() {
    }

    public static String convert(String text, ConversionType conversionType, Context context) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return conversionType == ConversionType.T2S ? ZhConverterUtil.toSimple(text) : ZhConverterUtil.toTraditional(text);
    }
}
