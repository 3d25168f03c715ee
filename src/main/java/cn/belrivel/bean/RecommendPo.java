package cn.belrivel.bean;

public class RecommendPo {
}
