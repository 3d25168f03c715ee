package cn.belrivel.bean;

public class BaseResponseBean {
}
