package cn.belrivel.model;

public class Recipe {
}
