package cn.belrivel.bean;

public class GuideCommodityBean {
}
