package cn.belrivel.bean;

public class GoogleLoginBean {
}
