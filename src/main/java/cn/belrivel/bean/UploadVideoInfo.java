package cn.belrivel.bean;

public class UploadVideoInfo {
}
