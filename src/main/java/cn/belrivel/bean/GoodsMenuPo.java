package cn.belrivel.bean;

public class GoodsMenuPo {
}
