/*
 * Converts Chinese text between simplified and traditional script by passing it straight to
 * ChineseConverter.
 */
package cn.belrivel.util;

/**
 * The older screens' name for ChineseConverter.
 */
public class SimplifiedTraditionalTransfer {

    public static String simpleTocompl(String text) {
        return ChineseConverter.toTraditional(text);
    }

    public static String complTosimple(String text) {
        return ChineseConverter.toSimplified(text);
    }
}
