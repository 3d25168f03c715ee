package cn.belrivel.bean;

public class SubClassidPo {
}
