/*
 * Integer identifiers for payment methods, used as keys by PayHelper and its factory.
 */
package com.brisafen.payadapter.support;

/**
 * @desc: 针对不同的支付方式，定义的一些标识
 */
public class PayType {
    public static final int TYPE_HUAWEI = 1;
}
