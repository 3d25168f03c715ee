package cn.belrivel.bean;

public class MyChannel {
}
