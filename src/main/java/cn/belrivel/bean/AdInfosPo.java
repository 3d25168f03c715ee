package cn.belrivel.bean;

public class AdInfosPo {
}
