package com.belrivel.mcabtest.support.utils;

import cn.belrivel.util.Utils;

/**
 * MD5 digests as lowercase hex, by the app's Utils.getMD5Code.
 */
public class MD5Util {

    private MD5Util() {
    }

    public static String md5(String text) {
        return Utils.getMD5Code(text);
    }
}
