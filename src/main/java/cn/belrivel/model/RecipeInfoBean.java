package cn.belrivel.model;

public class RecipeInfoBean {
}
