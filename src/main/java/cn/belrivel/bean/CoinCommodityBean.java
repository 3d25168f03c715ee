package cn.belrivel.bean;

public class CoinCommodityBean {
}
