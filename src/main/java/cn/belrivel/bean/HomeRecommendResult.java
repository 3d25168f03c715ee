package cn.belrivel.bean;

public class HomeRecommendResult {
}
