package cn.belrivel.bean;

public class RecipeEvaluateStepBean {
}
