package cn.belrivel.bean;

public class AlbumPayStateResult {
}
