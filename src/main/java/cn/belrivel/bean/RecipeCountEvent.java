package cn.belrivel.bean;

public class RecipeCountEvent {
}
