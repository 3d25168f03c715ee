package cn.belrivel.bean;

public class AccountBindingInfoBean {
}
