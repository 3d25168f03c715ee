package cn.belrivel.video.bean;

public class VideoListBean {
    /** A video of the older list answer: the same fields as the newer list's, so the player reads both. */
    public static class DataBean extends NewVideoListBean.DataBean {
    }
}
