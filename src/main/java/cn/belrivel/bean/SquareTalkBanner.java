package cn.belrivel.bean;

public class SquareTalkBanner {
}
