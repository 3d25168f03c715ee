package cn.belrivel.bean;

public class HomeCourseBannerData {
}
