package cn.belrivel.bean;

public class ImageListPo {
}
