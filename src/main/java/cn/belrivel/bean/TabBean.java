package cn.belrivel.bean;

public class TabBean {
}
