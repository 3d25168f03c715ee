package cn.belrivel.bean;

public class UserInfoBean {
}
