package cn.belrivel.bean;

public class ImageRecipePo {
}
