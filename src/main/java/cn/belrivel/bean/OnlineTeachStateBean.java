package cn.belrivel.bean;

public class OnlineTeachStateBean {
}
