package cn.belrivel.bean;

public class LocationNetPo {
}
