package cn.belrivel.bean;

public class RecommendsPo {
}
