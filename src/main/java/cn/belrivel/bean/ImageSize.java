package cn.belrivel.bean;

public class ImageSize {
}
