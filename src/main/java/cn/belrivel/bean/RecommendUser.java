package cn.belrivel.bean;

public class RecommendUser {
}
