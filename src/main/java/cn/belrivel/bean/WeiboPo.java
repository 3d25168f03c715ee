package cn.belrivel.bean;

public class WeiboPo {
}
