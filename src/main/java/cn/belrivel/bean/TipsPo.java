package cn.belrivel.bean;

public class TipsPo {
}
