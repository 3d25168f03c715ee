package cn.belrivel.util;

/**
 * The screens' other name for Utils.getMD5Code: MD5 digests as lower-case hex.
 */
public class MD5Util {

    public static String md5(String text) {
        return Utils.getMD5Code(text == null ? "" : text);
    }

    public static String encode(String text) {
        return md5(text);
    }
}
