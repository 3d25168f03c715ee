package cn.belrivel.model;

public class Banner {
}
