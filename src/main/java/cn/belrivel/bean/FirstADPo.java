package cn.belrivel.bean;

public class FirstADPo {
}
