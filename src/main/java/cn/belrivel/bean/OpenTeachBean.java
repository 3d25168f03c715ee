package cn.belrivel.bean;

public class OpenTeachBean {
}
