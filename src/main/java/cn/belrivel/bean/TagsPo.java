package cn.belrivel.bean;

public class TagsPo {
}
