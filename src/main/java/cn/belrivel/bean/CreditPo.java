package cn.belrivel.bean;

public class CreditPo {
}
