package cn.belrivel.bean;

public class WechatPayResult {
}
