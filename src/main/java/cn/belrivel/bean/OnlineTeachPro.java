package cn.belrivel.bean;

public class OnlineTeachPro {
}
