package cn.belrivel.bean;

public class PayBean {
}
