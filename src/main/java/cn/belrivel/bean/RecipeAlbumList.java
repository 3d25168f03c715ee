package cn.belrivel.bean;

public class RecipeAlbumList {
}
