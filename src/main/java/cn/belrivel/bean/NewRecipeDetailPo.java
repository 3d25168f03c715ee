package cn.belrivel.bean;

public class NewRecipeDetailPo {
}
