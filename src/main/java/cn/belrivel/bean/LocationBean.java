package cn.belrivel.bean;

public class LocationBean {
}
