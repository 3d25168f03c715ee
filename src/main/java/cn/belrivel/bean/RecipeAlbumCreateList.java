package cn.belrivel.bean;

public class RecipeAlbumCreateList {
}
