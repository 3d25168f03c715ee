package cn.belrivel.bean;

public class OtherTeachBean {
}
