package cn.belrivel.model;

public class BasketRecipe {
}
