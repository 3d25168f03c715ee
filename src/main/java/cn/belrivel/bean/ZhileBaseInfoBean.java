package cn.belrivel.bean;

public class ZhileBaseInfoBean {
}
