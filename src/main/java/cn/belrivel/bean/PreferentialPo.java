package cn.belrivel.bean;

public class PreferentialPo {
}
