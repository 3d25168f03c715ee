package cn.belrivel.bean;

public class RecommendTypeBean {
}
