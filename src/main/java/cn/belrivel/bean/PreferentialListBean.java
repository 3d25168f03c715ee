package cn.belrivel.bean;

public class PreferentialListBean {
}
