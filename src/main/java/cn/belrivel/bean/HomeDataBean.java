package cn.belrivel.bean;

public class HomeDataBean {
}
