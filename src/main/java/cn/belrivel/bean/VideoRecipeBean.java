package cn.belrivel.bean;

public class VideoRecipeBean {
}
