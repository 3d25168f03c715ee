package cn.belrivel.bean;

public class ImageGalleryBean {
}
