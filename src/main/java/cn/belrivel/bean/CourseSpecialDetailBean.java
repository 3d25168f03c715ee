package cn.belrivel.bean;

public class CourseSpecialDetailBean {
}
