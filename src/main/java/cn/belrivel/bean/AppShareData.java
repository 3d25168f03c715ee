package cn.belrivel.bean;

public class AppShareData {
}
