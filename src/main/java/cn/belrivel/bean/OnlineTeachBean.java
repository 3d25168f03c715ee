package cn.belrivel.bean;

public class OnlineTeachBean {
}
