package cn.belrivel.bean;

public class WeiboFocusePo {
}
