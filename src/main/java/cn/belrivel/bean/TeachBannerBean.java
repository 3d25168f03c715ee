package cn.belrivel.bean;

public class TeachBannerBean {
}
