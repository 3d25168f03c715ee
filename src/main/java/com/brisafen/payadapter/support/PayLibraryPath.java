/*
 * Maps a pay type constant to the class name whose presence decides whether that payment library
 * is used; TYPE_HUAWEI is the only mapped type.
 */
package com.brisafen.payadapter.support;

/**
 * @desc: 不同的支付库类路径
 */
final class PayLibraryPath {
    /**
     * 华为支付的类库路径
     */
    public static final String LIBRARY_PATH_PAY_HUAWEI = "com.huawei.hms.support.api.pay.HuaweiPayApi";

    /**
     * Any type other than TYPE_HUAWEI falls through the switch and yields null.
     */
    static String getPayLibraryPath(int payType) {
        String libraryPath = null;
        switch (payType) {
            case PayType.TYPE_HUAWEI:
                libraryPath = LIBRARY_PATH_PAY_HUAWEI;
                break;
        }
        return libraryPath;
    }
}
