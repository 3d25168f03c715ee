package cn.belrivel.bean;

public class CourseRecommendBean {
}
