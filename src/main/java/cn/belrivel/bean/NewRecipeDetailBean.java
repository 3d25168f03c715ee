package cn.belrivel.bean;

public class NewRecipeDetailBean {
}
