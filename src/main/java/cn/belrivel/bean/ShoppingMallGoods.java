package cn.belrivel.bean;

public class ShoppingMallGoods {
}
