package cn.belrivel.bean;

public class CollectionCourseAlbumsPreviewBean {
}
