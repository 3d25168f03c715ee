package cn.belrivel.util;

/**
 * The phone login's user, kept for the process.
 */
public class GloableParams {

    public static String uid;
    public static String nickname;
}
