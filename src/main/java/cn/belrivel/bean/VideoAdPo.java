package cn.belrivel.bean;

public class VideoAdPo {
}
