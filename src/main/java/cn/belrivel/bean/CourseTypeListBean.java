package cn.belrivel.bean;

public class CourseTypeListBean {
}
