/*
 * Holds Zhile integration constants; CORP_ID is not final, so code can reassign it at runtime.
 */
package cn.belrivel.constant;

/**
 * 至乐常量类
 */
public class ZhileConst {

    public static String CORP_ID = "YOUR_CORP_ID";
    public static final String ZHI_LE_SUCCESS_CALLBACK_URL = "http://www.zhile_success.com";
}
