package cn.belrivel.bean;

public class HomeCourseFree {
}
