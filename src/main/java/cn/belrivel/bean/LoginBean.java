package cn.belrivel.bean;

public class LoginBean {
}
