package cn.belrivel.bean;

public class UploadImagePo {
}
