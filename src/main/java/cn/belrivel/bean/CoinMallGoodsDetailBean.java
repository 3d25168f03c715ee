package cn.belrivel.bean;

public class CoinMallGoodsDetailBean {
}
