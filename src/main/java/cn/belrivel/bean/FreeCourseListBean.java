package cn.belrivel.bean;

public class FreeCourseListBean {
}
