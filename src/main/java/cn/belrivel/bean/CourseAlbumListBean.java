package cn.belrivel.bean;

public class CourseAlbumListBean {
}
