package cn.belrivel.bean;

public class ValuePo {
}
