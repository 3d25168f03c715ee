package cn.belrivel.bean;

public class AlbumOrderResult {
}
