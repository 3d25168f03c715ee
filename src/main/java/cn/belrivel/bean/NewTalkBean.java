package cn.belrivel.bean;

public class NewTalkBean {
}
