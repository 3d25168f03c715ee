package cn.belrivel.bean;

public class ShopPo {
}
