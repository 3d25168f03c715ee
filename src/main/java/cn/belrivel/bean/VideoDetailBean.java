package cn.belrivel.bean;

public class VideoDetailBean {
}
