package cn.belrivel.bean;

public class VideoTeachTagBean {
}
