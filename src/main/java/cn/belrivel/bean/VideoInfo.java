package cn.belrivel.bean;

public class VideoInfo {
}
