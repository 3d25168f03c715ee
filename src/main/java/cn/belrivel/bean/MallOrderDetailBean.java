package cn.belrivel.bean;

public class MallOrderDetailBean {
}
