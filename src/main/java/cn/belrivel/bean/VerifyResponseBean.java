package cn.belrivel.bean;

public class VerifyResponseBean {
}
