package cn.belrivel.bean;

public class MallOrderStatusBean {
}
