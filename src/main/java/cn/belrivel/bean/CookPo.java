package cn.belrivel.bean;

public class CookPo {
}
