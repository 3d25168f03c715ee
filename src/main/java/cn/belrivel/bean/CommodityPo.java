package cn.belrivel.bean;

public class CommodityPo {
}
