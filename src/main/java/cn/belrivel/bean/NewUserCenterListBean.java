package cn.belrivel.bean;

public class NewUserCenterListBean {
}
