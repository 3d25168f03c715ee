package cn.belrivel.bean;

public class AdPo {
}
