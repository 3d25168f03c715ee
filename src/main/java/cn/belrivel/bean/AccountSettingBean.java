package cn.belrivel.bean;

public class AccountSettingBean {
}
