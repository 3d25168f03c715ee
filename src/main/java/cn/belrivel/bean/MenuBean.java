package cn.belrivel.bean;

public class MenuBean {
}
