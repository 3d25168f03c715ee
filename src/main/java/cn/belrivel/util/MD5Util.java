package cn.belrivel.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 digests as lower-case hex, through commons-codec.
 */
public class MD5Util {

    public static String md5(String text) {
        return DigestUtils.md5Hex(text == null ? "" : text);
    }

    public static String encode(String text) {
        return md5(text);
    }
}
