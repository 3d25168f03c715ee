package cn.belrivel.bean;

public class HomeRecipeResult {
}
