package cn.belrivel.video.bean;

public class VideoListBean {
    public static class DataBean {
    }
}
