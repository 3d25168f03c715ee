package cn.belrivel.bean;

public class LoginUserBean {
}
