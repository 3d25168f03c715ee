package cn.belrivel.bean;

public class RecipeAlbumBean {
}
