package cn.belrivel.bean;

public class HomeItemBean {
}
