package cn.belrivel.bean;

public class IncludeRecipeAlbumBean {
}
