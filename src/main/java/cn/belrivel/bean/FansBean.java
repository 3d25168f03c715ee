package cn.belrivel.bean;

public class FansBean {
}
