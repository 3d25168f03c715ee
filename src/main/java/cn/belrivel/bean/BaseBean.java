package cn.belrivel.bean;

public class BaseBean {
}
