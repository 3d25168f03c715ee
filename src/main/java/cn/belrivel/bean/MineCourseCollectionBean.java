package cn.belrivel.bean;

public class MineCourseCollectionBean {
}
