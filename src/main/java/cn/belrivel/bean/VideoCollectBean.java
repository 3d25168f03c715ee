package cn.belrivel.bean;

public class VideoCollectBean {
}
