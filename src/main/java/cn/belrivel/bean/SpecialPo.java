package cn.belrivel.bean;

public class SpecialPo {
}
