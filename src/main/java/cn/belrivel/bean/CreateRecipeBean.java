package cn.belrivel.bean;

public class CreateRecipeBean {
}
