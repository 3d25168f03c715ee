package cn.belrivel.bean;

public class VerifyCodeBean {
}
