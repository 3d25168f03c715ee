package cn.belrivel.bean;

public class MallGuidePo {
}
