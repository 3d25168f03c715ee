package cn.belrivel.bean;

public class UserBean {
}
