package cn.belrivel.bean;

public class GoodsShopListBean {
}
