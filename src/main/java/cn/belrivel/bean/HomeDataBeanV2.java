package cn.belrivel.bean;

public class HomeDataBeanV2 {
}
