package cn.belrivel.bean;

public class MineCourseAlbumCollectionBean {
}
