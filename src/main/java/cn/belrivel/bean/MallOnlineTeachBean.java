package cn.belrivel.bean;

public class MallOnlineTeachBean {
}
