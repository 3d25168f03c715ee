package cn.belrivel.bean;

public class SecondClassPo {
}
