package cn.belrivel.bean;

public class ContentBean {
}
