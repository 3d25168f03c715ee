package cn.belrivel.bean;

public class OnlineTeachBoughtBean {
}
