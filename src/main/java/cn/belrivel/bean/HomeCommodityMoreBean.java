package cn.belrivel.bean;

public class HomeCommodityMoreBean {
}
