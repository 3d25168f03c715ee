// Working replacement for the OpenCC Android binding (not served): which way to convert Chinese text.
package com.zqc.opencc.android.lib;

public enum ConversionType {
    /** Simplified to traditional. */
    S2T,
    /** Traditional to simplified. */
    T2S
}
