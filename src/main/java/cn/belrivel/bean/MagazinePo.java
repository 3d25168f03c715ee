package cn.belrivel.bean;

public class MagazinePo {
}
