package cn.belrivel.bean;

public class PushPo {
}
