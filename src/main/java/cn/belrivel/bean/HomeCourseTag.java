package cn.belrivel.bean;

public class HomeCourseTag {
}
