package cn.belrivel.bean;

public class HomeConfigBean {
}
