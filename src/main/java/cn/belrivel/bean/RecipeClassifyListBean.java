package cn.belrivel.bean;

public class RecipeClassifyListBean {
}
