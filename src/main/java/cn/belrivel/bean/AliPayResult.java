package cn.belrivel.bean;

/**
 * 支付宝支付结果
 */
public class AliPayResult{
}
