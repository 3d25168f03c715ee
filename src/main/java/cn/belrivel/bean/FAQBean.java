package cn.belrivel.bean;

public class FAQBean {
}
