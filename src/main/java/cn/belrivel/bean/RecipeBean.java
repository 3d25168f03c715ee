package cn.belrivel.bean;

public class RecipeBean {
}
