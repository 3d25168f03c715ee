package cn.belrivel.bean;

public class RecipeAlbumAttachInfoBean {
}
