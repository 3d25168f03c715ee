package cn.belrivel.model;

public class CreateRecipe {
}
