package cn.belrivel.bean;

public class MallAddressBean {
}
