package cn.belrivel.bean;

public class RecipeAdPo {
}
