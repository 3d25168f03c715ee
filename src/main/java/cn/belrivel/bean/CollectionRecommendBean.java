package cn.belrivel.bean;

public class CollectionRecommendBean {
}
