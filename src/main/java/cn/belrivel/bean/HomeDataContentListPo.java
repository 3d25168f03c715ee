package cn.belrivel.bean;

public class HomeDataContentListPo {
}
