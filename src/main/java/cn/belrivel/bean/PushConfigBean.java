package cn.belrivel.bean;

public class PushConfigBean {
}
