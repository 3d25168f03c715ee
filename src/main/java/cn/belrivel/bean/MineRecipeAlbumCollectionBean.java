package cn.belrivel.bean;

public class MineRecipeAlbumCollectionBean {
}
