package cn.belrivel.bean;

public class AttentionStateBean {
}
