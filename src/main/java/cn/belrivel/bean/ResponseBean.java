package cn.belrivel.bean;

public class ResponseBean {
}
