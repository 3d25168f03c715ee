package cn.belrivel.bean;

public class CreateAlbumBean {
}
