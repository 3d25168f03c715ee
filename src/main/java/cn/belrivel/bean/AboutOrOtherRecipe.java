package cn.belrivel.bean;

public class AboutOrOtherRecipe {
}
