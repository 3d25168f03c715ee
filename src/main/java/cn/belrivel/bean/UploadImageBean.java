package cn.belrivel.bean;

public class UploadImageBean {
}
