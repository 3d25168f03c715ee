package cn.belrivel.bean;

public class RecipeRecommendBean {
}
