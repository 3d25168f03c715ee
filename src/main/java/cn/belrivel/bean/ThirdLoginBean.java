package cn.belrivel.bean;

public class ThirdLoginBean {
}
