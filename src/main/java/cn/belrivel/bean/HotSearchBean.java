package cn.belrivel.bean;

public class HotSearchBean {
}
