package cn.belrivel.bean;

public class OnlineTeachAlbumBoughtBean {
}
