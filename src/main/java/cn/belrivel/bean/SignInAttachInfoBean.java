package cn.belrivel.bean;

public class SignInAttachInfoBean {
}
