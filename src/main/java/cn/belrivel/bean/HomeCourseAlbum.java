package cn.belrivel.bean;

public class HomeCourseAlbum {
}
