package cn.belrivel.bean;

public class DraftVideoBean {
}
