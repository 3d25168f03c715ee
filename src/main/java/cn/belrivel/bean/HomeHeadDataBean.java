package cn.belrivel.bean;

public class HomeHeadDataBean {
}
