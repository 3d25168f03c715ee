package cn.belrivel.bean;

public class SignInDataBean {
}
