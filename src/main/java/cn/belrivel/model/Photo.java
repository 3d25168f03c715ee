package cn.belrivel.model;

public class Photo {
}
