package cn.belrivel.bean;

public class ServiceProductItem {
}
