package cn.belrivel.bean;

public class RecommendMaterialBean {
}
