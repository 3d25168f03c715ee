package cn.belrivel.bean;

public class VipSwitch {
}
