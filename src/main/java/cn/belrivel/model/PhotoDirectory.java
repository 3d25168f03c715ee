package cn.belrivel.model;

public class PhotoDirectory {
}
