package cn.belrivel.bean;

public class CoinGoodsBean {
}
