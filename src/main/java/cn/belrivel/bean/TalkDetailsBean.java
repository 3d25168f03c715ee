package cn.belrivel.bean;

public class TalkDetailsBean {
}
