package cn.belrivel.bean;

public class MallOrderExpressInfoBean {
}
