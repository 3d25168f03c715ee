package cn.belrivel.model;

public class MeRecipe {
}
