package cn.belrivel.bean;

public class RecipeInfoPo {
}
