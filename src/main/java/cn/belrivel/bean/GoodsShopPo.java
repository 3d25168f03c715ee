package cn.belrivel.bean;

public class GoodsShopPo {
}
