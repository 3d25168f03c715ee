package cn.belrivel.bean;

public class DetailCommodityBean {
}
