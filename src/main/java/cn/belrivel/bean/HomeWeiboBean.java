package cn.belrivel.bean;

public class HomeWeiboBean {
}
