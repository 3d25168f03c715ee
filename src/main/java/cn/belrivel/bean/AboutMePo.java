package cn.belrivel.bean;

public class AboutMePo {
}
